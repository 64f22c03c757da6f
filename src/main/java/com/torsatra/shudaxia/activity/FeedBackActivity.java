/*
 * Feedback screen whose four tappable views all go through one onClick switch keyed on view id.
 * Back closes the screen, customer service records an analytics event and opens a Sobot chat, the
 * QQ group entry fires a deep-link intent, and submit validates two text fields before posting
 * them. A submission needs both contact and remarks to be non-empty. It goes out as a signed POST
 * whose result is handled by a FeedbackCallback that receives this activity.
 */
package com.torsatra.shudaxia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.callback.FeedbackCallback;
import app.filter.RequestSigner;

import com.lzy.okgo.request.base.Request;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.R;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import com.lzy.okgo.request.PostRequest;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    public EditText contactInput;
    public EditText remarksInput;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.txtCustomerService).setOnClickListener(this);
        findViewById(R.id.txtQqGroup).setOnClickListener(this);
        findViewById(R.id.txtSubmit).setOnClickListener(this);
        contactInput = findViewById(R.id.inputConcat);
        remarksInput = findViewById(R.id.inputRemarks);
    }

    @Override
    public void onClick(View view) {
        // The case labels are R.id constants, so Java requires them to be compile-time constants
        // for this switch to build.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.txtCustomerService:
                // The analytics event is recorded on every tap, before the chat screen is opened.
                SensorsDataAPI.sharedInstance().track("open_customer_service");
                Information information = new Information();
                information.setApp_key("YOUR_SOBOT_APP_KEY");
                ZCSobotApi.openZCChat(this, information);
                break;
            case R.id.txtSubmit:
                // Contact is checked first, so at most one toast appears per tap; isEmpty only
                // rejects zero-length text, so input of only spaces passes.
                if(TextUtils.isEmpty(contactInput.getText().toString())){
                    Toast.makeText(this, "请输入正确的联系方式", Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(remarksInput.getText().toString())){
                    Toast.makeText(this, "请输入你要反馈的问题描述", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String , String> params = new HashMap<>();

                    // The map used for signing stays empty; contact and remarks are added later as
                    // form fields, so they are not part of the signing input.
                    String url = RequestSigner.buildSignedUrl(
                            "/api/app/v2/feedback",
                            params
                    );

                    Request request = new PostRequest<>(url);

                    // 请求标签
                    request.tag("Update");
                    // 表单参数
                    request.params("contact", contactInput.getText().toString());
                    request.params("remarks", remarksInput.getText().toString());
                    // 发起请求
                    request.execute(new FeedbackCallback(this));
                }
                break;
            case R.id.txtQqGroup:
                Intent i = new Intent();
                i.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + "YOUR_QQ_GROUP_KEY"));
                // If no installed app handles this scheme, startActivity throws
                // ActivityNotFoundException; it is caught and ignored, so the tap has no visible
                // effect.
                try{
                    startActivity(i);
                } catch (Exception e){

                }
                break;
            default:
                break;
        }
    }

}
