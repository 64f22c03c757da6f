/*
 * On a reply that carries data, stores the server time and the device clock in seconds side by
 * side in the default MMKV store, under SystemTime and EquipmentTime. Together the two values
 * record both clocks at nearly the same moment.
 */
package app.callback;

import android.util.Log;

import com.torsatra.shudaxia.activity.SplashAdActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.SystemTime;
import com.tencent.mmkv.MMKV;

import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;

public class SystemTimeCallback extends BaseJsonCallback<BaseResult<SystemTime>> {

    public SystemTimeCallback(SplashAdActivity activity) {
    }

    @Override
    public void onSuccess(Response<BaseResult<SystemTime>> s) {
        if (null != s.body() && null != s.body().data) {
            Log.i("ssssss", "" + s.body().data.time);
            // Integer division drops the milliseconds, e.g. 5123 ms becomes 5.
            long equipmentTime = System.currentTimeMillis() / 1000;
            MMKV.defaultMMKV().encode("EquipmentTime", equipmentTime);
            MMKV.defaultMMKV().encode("SystemTime", s.body().data.time);
        }
    }
}
