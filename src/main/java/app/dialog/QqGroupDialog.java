/*
 * Top-right menu dialog with three entries: a customer-service chat, joining a QQ group, and the
 * usage tutorials screen. Each entry does its action and then dismisses the dialog. The group key
 * comes from the "Key" argument. The chat session is seeded with the user id and nickname stored
 * in MMKV.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import base.util.AppUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.UsingTutorialsActivity;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.tencent.mmkv.MMKV;

/**
 * Small popup at the top-right corner with customer service, QQ group and tutorial entries. Its
 * size is given in dp, converted by AppUtils.dpToPx.
 */
public class QqGroupDialog extends BaseDialogFragment {

    public String qqKey;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_qq_group;
    }

    @Override
    public void configureWindow(Window win) {
        WindowManager.LayoutParams params = win.getAttributes();

        params.width = AppUtils.dpToPx(getActivity(),120.0F);
        params.height = AppUtils.dpToPx(getActivity(),200.0F);
        params.gravity = Gravity.RIGHT|Gravity.TOP;

        win.setAttributes(params);

    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public int getDialogTheme() {
        return R.style.DialogStyle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle params = getArguments();

        if (params != null) {
            // Without arguments qqKey stays null and is still used when the group entry is tapped.
            qqKey = params.getString("Key");
        }

        findView(R.id.rl_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SensorsDataAPI.sharedInstance().track("open_customer_service");


                Information info = new Information();
                info.setApp_key("YOUR_SOBOT_APP_KEY");
                // Both values come from the default MMKV store; if they were never saved,
                // decodeString returns null and the chat opens without them.
                info.setPartnerid(MMKV.defaultMMKV().decodeString("UserId"));
                info.setUser_nick(MMKV.defaultMMKV().decodeString("Nickname"));
                ZCSobotApi.openZCChat(getActivity(), info);

                dismiss();
            }
        });

        findView(R.id.rl_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not the group page could be opened.
                joinQQGroup(qqKey);
                dismiss();
            }
        });
        findView(R.id.rl_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), UsingTutorialsActivity.class);
                startActivity(mIntent);
                dismiss();
            }
        });


    }

    // 通过手Q打开加群页面
    private void joinQQGroup(String key) {
        // The key is appended unencoded to the end of the deep link; a null key becomes the text
        // "null" through string concatenation. Any failure to start the activity, such as no app
        // handling the scheme, is swallowed.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
        }
    }



}
