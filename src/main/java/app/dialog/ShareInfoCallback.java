package app.dialog;

import android.content.Intent;

import com.lzy.okgo.model.Response;
import com.torsatra.shudaxia.activity.ShareWebViewActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.ShareInfoData;

import app.net.json.BaseJsonCallback;
import common.base.util.helper.StringHelper;

/**
 * Handles the share-info response by opening the share page in a web view.
 */
public class ShareInfoCallback extends BaseJsonCallback<BaseResult<ShareInfoData>> {

    /**
     * The callback keeps the dialog so it can launch from the dialog's activity. The dialog must
     * still be attached when the response arrives.
     */
    public final ShareCodeDialog fragment;

    public ShareInfoCallback(ShareCodeDialog dialog) {
        super();
        fragment = dialog;
    }

    @Override
    public void onStart(Response<BaseResult<ShareInfoData>> response) {
        super.onStart(response);
    }

    @Override
    public void onSuccess(Response<BaseResult<ShareInfoData>> response) {
        // This assumes the body and its data are present. The friend and VIP month values are
        // appended as query parameters without encoding.
        ShareInfoData shareInfo = response.body().data;
        StringBuilder url = StringHelper.newBuilder("http://app.scripts.example/html/script_share_activity.html?friend=");
        url.append(shareInfo.getFriend());
        url.append("&vip=").append(shareInfo.getVipMonthAmount());
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ShareWebViewActivity.class);
        intent.putExtra("url", url.toString());
        intent.putExtra("title", "分享脚本");
        fragment.startActivity(intent);
    }
}
