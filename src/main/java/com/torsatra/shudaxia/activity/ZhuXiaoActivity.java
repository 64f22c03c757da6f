/*
 * Screen that asks the user to confirm cancelling the account. Back and cancel close it. Confirm
 * posts a feedback entry whose contact field is the stored user id and whose remarks record that
 * the confirm button was pressed. The reply goes to ZhuXiaoCallback together with this activity.
 */
package com.torsatra.shudaxia.activity;

import android.os.Bundle;
import android.view.View;

import app.callback.ZhuXiaoCallback;
import app.filter.RequestSigner;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import com.torsatra.shudaxia.R;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

//注销账号
public class ZhuXiaoActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhu_xiao);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
            // Back and cancel fall through to the same branch, so either one just finishes the
            // screen and sends nothing.
            case R.id.cancel:
                finish();
                break;
            case R.id.confirm:
                //注销账号
                String userId = MMKV.defaultMMKV().decodeString("UserId");
                String url = RequestSigner.buildSignedUrl("/api/app/v2/feedback",new HashMap<>());
                Request request = new PostRequest<>(url);
                request.tag("Update");
                request.params("contact", userId, new boolean[0]);
                request.params("remarks", "注销账号:点击确认注销按钮", new boolean[0]);
                request.execute(new ZhuXiaoCallback(ZhuXiaoActivity.this));
                break;
        }
    }
}
