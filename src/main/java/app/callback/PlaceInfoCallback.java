package app.callback;

import com.torsatra.shudaxia.activity.MemberCenterActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.PlaceInfoData;
import com.tencent.mmkv.MMKV;

import app.net.json.BaseJsonCallback;
import c.f.a.i.d_2;

/**
 * Refreshes the stored VIP state from the place info; the activity argument is ignored.
 */
public class PlaceInfoCallback extends BaseJsonCallback<BaseResult<PlaceInfoData>> {
    public PlaceInfoCallback(MemberCenterActivity activity) {
    }

    @Override
    public void onStart(d_2<BaseResult<PlaceInfoData>> response) {
        super.onStart(response);
    }


    @Override
    public void onSuccess(d_2<BaseResult<PlaceInfoData>> response) {
        // Any status other than 200 leaves the stored VIP values unchanged.
        if (response.a() == 200) {
            if (response.a.data != null) {
                MMKV.defaultMMKV().encode("IsVipExperience", response.a.data.isIs_vip_expire());
                MMKV.defaultMMKV().encode("ExpiresTime", response.a.data.getVip_expire_time());
                MMKV.defaultMMKV().encode("vipType", response.a.data.getVip_type());
            }
        }
    }
}
