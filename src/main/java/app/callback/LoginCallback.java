/*
 * Handles the reply to a place login from the device list. On HTTP 400 it marks the place as not
 * effective and tells the user the device is busy. On 200 with data it saves the user's identity
 * and VIP state to MMKV, marks the session as logged in, and announces it through EventBus and
 * analytics. The activity is finished in every case.
 */
package app.callback;

import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.activity.DeviceListActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.DeviceLoginData;
import com.tencent.mmkv.MMKV;

import app.model.geom.LoginEvent;
import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;
import org.greenrobot.eventbus.EventBus;

public class LoginCallback extends BaseJsonCallback<BaseResult<DeviceLoginData>> {
    public final DeviceListActivity activity;

    public LoginCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<BaseResult<DeviceLoginData>> response) {
        // A 400 means the place is already in use: EffectivePlace becomes false and nothing else
        // is stored.
        if (response.code() == 400) {
            MMKV.defaultMMKV().encode("EffectivePlace", false);
            Toast.makeText(activity, "设备繁忙中，请先退出在进行登录", Toast.LENGTH_SHORT).show();
        } else if (response.code() == 200) {
            // Any status other than 400 or 200 falls through to finish() with nothing stored.
            DeviceLoginData data = response.body().data;
            if (data != null) {
                // Identity values come from fields already set on the activity, not from the
                // reply.
                MMKV.defaultMMKV().encode("Nickname", activity.nickname);
                MMKV.defaultMMKV().encode("UserId", activity.userId);
                MMKV.defaultMMKV().encode("UserHeadUrl", activity.userHeadUrl);
                MMKV.defaultMMKV().encode("Authorization", activity.authorization);
                // 设置会员过期时间
                MMKV.defaultMMKV().encode("ExpiresTime", data.getVip_expire_time());
                MMKV.defaultMMKV().encode("IsVipExperience", data.isIs_vip_expire());
                MMKV.defaultMMKV().encode("PlaceId", data.getPlace_id());
                MMKV.defaultMMKV().encode("vipType", data.getVip_type());
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                // The flags are written before the event is posted, so subscribers to LoginEvent
                // read the new login state.
                MMKV.defaultMMKV().encode("EffectivePlace", true);
                MMKV.defaultMMKV().encode("IsLogin", true);
                EventBus.getDefault().post(new LoginEvent());
                SensorsDataAPI.sharedInstance().track("login_success");
            }
        }
        // Runs after every branch, so the screen closes whether the login succeeded or not.
        activity.finish();
    }
}
