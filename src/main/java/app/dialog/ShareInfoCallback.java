/*
 * Handles the share-info response by building a share page address from the returned friend and
 * VIP month values, then opening it in ShareWebViewActivity with a fixed title. It can be built
 * from a ShareCodeDialog, which takes the dialog's activity at construction time, or directly from
 * an activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;

import com.lzy.okgo.model.Response;
import com.torsatra.shudaxia.activity.ShareWebViewActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.ShareInfoData;

import app.net.json.BaseJsonCallback;
import common.util.StringHelper;

public class ShareInfoCallback extends BaseJsonCallback<BaseResult<ShareInfoData>> {

    /**
     * The activity that opens the share page: the dialog's, or the details screen itself.
     */
    public final Activity activity;

    public ShareInfoCallback(ShareCodeDialog dialog) {
        // The activity is read when the callback is built, so the dialog must already be attached
        // to one at that moment.
        this(dialog.getActivity());
    }

    public ShareInfoCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart(Response<BaseResult<ShareInfoData>> response) {
        super.onStart(response);
    }

    @Override
    public void onSuccess(Response<BaseResult<ShareInfoData>> response) {
        ShareInfoData shareInfo = response.body().data;
        // The query becomes friend=<friend>&vip=<months>; for example, friend "42" with 3 months
        // ends the address with friend=42&vip=3.
        StringBuilder url = StringHelper.newBuilder("http://app.scripts.example/html/script_share_activity.html?friend=");
        url.append(shareInfo.getFriend());
        url.append("&vip=").append(shareInfo.getVipMonthAmount());
        Intent intent = new Intent();
        intent.setClass(activity, ShareWebViewActivity.class);
        intent.putExtra("url", url.toString());
        intent.putExtra("title", "分享脚本");
        activity.startActivity(intent);
    }
}
