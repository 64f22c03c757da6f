/*
 * On a reply with data, logs an analytics event and shows a VipSuccessDialog about the granted
 * membership. The main activity is then asked to fetch place info with argument 0. The dialog gets
 * its content through a Bundle that holds the amount, unit and expiry from the reply, fixed title
 * texts and an empty place name.
 */
package app.callback;

import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.VipActivityInfoData;

import app.dialog.VipSuccessDialog;
import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;

public class VipActivityCallback extends BaseJsonCallback<BaseResult<VipActivityInfoData>> {

    public final MainActivity activity;

    public VipActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Response<BaseResult<VipActivityInfoData>> s) {
        super.onError(s);
    }

    @Override
    public void onSuccess(Response<BaseResult<VipActivityInfoData>> s) {
        if (null != s.body() && null != s.body().data) {
            SensorsDataAPI.sharedInstance().track("success_get_vip_activity");
            VipActivityInfoData data = s.body().data;
            VipSuccessDialog dialog = new VipSuccessDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("VipCount", data.getVip_amount());
            bundle.putString("ReckonUnit", data.getReckon_unit());
            bundle.putString("PlaceName", "");
            bundle.putString("ProTitle", "1个月Pro会员");
            bundle.putString("ProSubTitle", "恭喜你获得1个月");
            bundle.putString("ProTip", "感恩回馈 欢乐送活动");
            bundle.putString("VipExpireTime", data.getVip_expire_time());
            dialog.setArguments(bundle);
            dialog.show(activity.getSupportFragmentManager().beginTransaction(), "receiveVipDialog");
            // This runs right after the dialog is shown and does not wait for the dialog to close.
            activity.fetchPlaceInfo(0);
        }
    }
}
