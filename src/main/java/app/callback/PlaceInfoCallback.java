/*
 * Handles the place info reply. On HTTP 200 with data, it writes the VIP fields to MMKV under the
 * same keys LoginCallback uses, so later reads see the refreshed values.
 */
package app.callback;

import com.torsatra.shudaxia.activity.MemberCenterActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.PlaceInfoData;
import com.tencent.mmkv.MMKV;

import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;

public class PlaceInfoCallback extends BaseJsonCallback<BaseResult<PlaceInfoData>> {
    /**
     * The activity argument is not stored; the reply goes only to MMKV.
     */
    public PlaceInfoCallback(MemberCenterActivity activity) {
    }

    @Override
    public void onStart(Response<BaseResult<PlaceInfoData>> response) {
        super.onStart(response);
    }


    @Override
    public void onSuccess(Response<BaseResult<PlaceInfoData>> response) {
        // A code other than 200, or a reply with null data, leaves the stored VIP values as they
        // were.
        if (response.code() == 200) {
            if (response.body().data != null) {
                MMKV.defaultMMKV().encode("IsVipExperience", response.body().data.isIs_vip_expire());
                MMKV.defaultMMKV().encode("ExpiresTime", response.body().data.getVip_expire_time());
                MMKV.defaultMMKV().encode("vipType", response.body().data.getVip_type());
            }
        }
    }
}
