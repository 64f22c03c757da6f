/*
 * Maps profile menu keys to actions on the main screen. Key 1 logs an analytics event and opens
 * the customer-service chat for the stored user. Key 2 opens a QQ group join link. Keys 4 to 6
 * open the feedback, privacy and about screens. Key 7 sends a signed logout POST whose reply goes
 * to LogoutCallback. Any other key, including 3, does nothing.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.activity.AboutUsActivity;
import com.torsatra.shudaxia.activity.FeedBackActivity;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.PrivacyActivity;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import app.filter.RequestSigner;
import app.ui.adapter.ProfileAdapter;
import common.util.StringHelper;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class MainMenuActionListener implements ProfileAdapter.ItemClickListener {

    public final MainActivity activity;

    public MainMenuActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuAction(int key) {
        if (key == 1) { // 在线客服
            SensorsDataAPI.sharedInstance().track("open_customer_service");
            Information information = new Information();
            information.setApp_key("YOUR_SOBOT_APP_KEY");
            // The partner id and nickname are read from the default MMKV store under UserId and
            // Nickname, so the chat gets whatever values were last saved there.
            information.setPartnerid(MMKV.defaultMMKV().decodeString("UserId"));
            information.setUser_nick(MMKV.defaultMMKV().decodeString("Nickname"));
            ZCSobotApi.openZCChat(activity, information);
        } else if (key == 2) { // 官方Q群
            String QQ_GROUP_KEY = activity.qqGroupKey;
            Intent intent = new Intent();
            // The group key is added raw after the percent-encoded text k%3D, so it becomes the k
            // parameter of the encoded inner link without being encoded itself.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + QQ_GROUP_KEY));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                // 未安装手Q或安装的版本不支持
            }
        } else if (key == 4) { // 意见反馈
            Intent intent = new Intent();
            intent.setClass(activity, FeedBackActivity.class);
            activity.startActivity(intent);
        } else if (key == 5) {
            Intent intent = new Intent();
            intent.setClass(activity, PrivacyActivity.class);
            activity.startActivity(intent);
        } else if (key == 6) {
            Intent intent = new Intent();
            intent.setClass(activity, AboutUsActivity.class);
            activity.startActivity(intent);
        } else if (key == 7) {
            // The logout call sends the stored Authorization value as a header and signs the bare
            // path with an empty parameter map.
            HttpHeaders headers = StringHelper.headers("Authorization", MMKV.defaultMMKV().decodeString("Authorization"));
            String url = RequestSigner.buildSignedUrl("/api/app/v2/user/logout", new HashMap<>());
            Request request = new PostRequest<>(url);
            // The request is tagged "logout".
            request.tag("logout");
            request.headers(headers);
            // Handling of the reply is left to LogoutCallback, which is given the activity.
            request.execute(new LogoutCallback(activity));
        }
    }
}
