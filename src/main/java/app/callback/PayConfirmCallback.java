/*
 * Handles the payment confirmation reply on the member center screen. When errCode is "0" it first
 * reloads places and goods. When the order status is 1, it shows the VIP success dialog with the
 * purchase details. It then requests fresh place info, and PlaceInfoCallback writes the new VIP
 * state to MMKV.
 */
package app.callback;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torsatra.shudaxia.activity.MemberCenterActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.PayConfirmData;
import com.tencent.mmkv.MMKV;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;

import app.dialog.VipSuccessDialog;
import app.filter.RequestSigner;
import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;
import common.util.StringHelper;

public class PayConfirmCallback extends BaseJsonCallback<BaseResult<PayConfirmData>> {
    public final MemberCenterActivity activity;
    /**
     * Compared with "0" in onSuccess, so it must not be null.
     */
    public final String errCode;

    public PayConfirmCallback(MemberCenterActivity activity, String errCode) {
        this.activity = activity;
        this.errCode = errCode;
    }

    @Override
    public void onSuccess(Response<BaseResult<PayConfirmData>> response) {
        BaseResult<PayConfirmData> result = response.body();
        if (result != null && result.data != null) {
            // For error code "0" the places and goods lists are reloaded, whatever the order status.
            if (errCode.equals("0")) {
                activity.loadPlaces();
                activity.loadPayGoods();
            }
            PayConfirmData data = response.body().data;
            int status = data.getOrder_status();
            // Only status 1 shows the dialog and refreshes place info; any other status does
            // nothing more.
            if (status == 1) {
                VipSuccessDialog dialog = new VipSuccessDialog();
                Bundle bundle = new Bundle();
                // Every one of the four values comes from success_info, which the code expects to
                // be present when the status is 1.
                bundle.putInt("VipCount", data.getSuccess_info().getVip_amount());
                bundle.putString("ReckonUnit", data.getSuccess_info().getReckon_unit());
                bundle.putString("PlaceName", data.getSuccess_info().getPlace_name());
                bundle.putString("VipExpireTime", data.getSuccess_info().getVip_expire_time());
                dialog.setArguments(bundle);
                // The tag "receiveVipDialog" names the fragment in the activity's fragment
                // manager.
                dialog.commitFragment(activity.getSupportFragmentManager().beginTransaction(), "receiveVipDialog");
                // 刷新场地信息
                Log.i("verification", "getPlaceInfo");
                String token = MMKV.defaultMMKV().decodeString("Authorization");
                // Place info is refreshed only when an Authorization token has been stored,
                // normally by LoginCallback.
                if (!TextUtils.isEmpty(token)) {
                    HashMap<String, String> params = new HashMap<>();
                    HttpHeaders headers = StringHelper.headers("Authorization", token);
                    // The signing helper receives an empty map, so the GET carries no query
                    // parameters apart from what the signing adds.
                    String url = RequestSigner.buildSignedUrl("/api/app/v2/place/info", params);
                    Request request = new GetRequest<>(url);
                    request.tag("info");
                    request.headers(headers);
                    request.execute(new PlaceInfoCallback(activity));
                }
            }
        }
    }
}
