/*
 * Handles the order reply from the member center. When the reply holds WeChat payment data, it
 * copies each field into a PayReq, sends it to WeChat through the SDK, and stores the order number
 * on the activity. Without that data, nothing happens.
 */
package app.callback;

import com.torsatra.shudaxia.activity.MemberCenterActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.PayResultData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;

public class WxPayCallback extends BaseJsonCallback<BaseResult<PayResultData>> {
    public final MemberCenterActivity activity;

    public WxPayCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<BaseResult<PayResultData>> response) {
        PayResultData data = response.body().data;
        if (data != null) {
            if (data.getPull_up_wxpay() != null) {
                // A new API instance is created for each payment reply.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
                PayReq payReq = new PayReq();
                payReq.appId = data.getPull_up_wxpay().getAppid();
                payReq.partnerId = data.getPull_up_wxpay().getPartnerid();
                payReq.prepayId = data.getPull_up_wxpay().getPrepayid();
                payReq.packageValue = data.getPull_up_wxpay().getPackageX();
                payReq.nonceStr = data.getPull_up_wxpay().getNoncestr();
                // The timestamp is joined to an empty string because PayReq expects a string. For
                // example, 1234 becomes "1234".
                payReq.timeStamp = "" + data.getPull_up_wxpay().getTimestamp();
                payReq.sign = data.getPull_up_wxpay().getSign();
                api.sendReq(payReq);
                // Stored only after the request is sent, so a reply without WeChat data leaves the
                // previous order number in place.
                activity.orderNumber = data.getOrderNumber();
            }
        }
    }
}
