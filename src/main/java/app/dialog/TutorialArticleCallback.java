/*
 * OkGo callback for the tutorial article request. On success it opens the article link in
 * WebViewActivity, titled with the article's title, starting it from the dialog's context. A null
 * body or missing data opens nothing, and errors are left to BaseJsonCallback.
 */
package app.dialog;

import android.content.Intent;

import app.net.json.BaseJsonCallback;

import com.lzy.okgo.model.Response;

import com.torsatra.shudaxia.activity.WebViewActivity;
import com.torsatra.shudaxia.bean.ArticleSingleData;
import com.torsatra.shudaxia.bean.BaseResult;

/**
 * 使用教程文章详情回调
 */
public class TutorialArticleCallback extends BaseJsonCallback<BaseResult<ArticleSingleData>> {
    public final AccessibilityDialog dialog;

    public TutorialArticleCallback(AccessibilityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Response<BaseResult<ArticleSingleData>> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<BaseResult<ArticleSingleData>> response) {
        BaseResult<ArticleSingleData>  mResult = response.body();
        if (mResult != null && mResult.data != null) {
            ArticleSingleData m = mResult.data;
            Intent mIntent = new Intent();
            mIntent.setClass(dialog.context, WebViewActivity.class);
            mIntent.putExtra("url", m.getArticle_link());
            mIntent.putExtra("title", m.getTitle());
            // dialog.context is the activity stored in onCreateDialog, so the web view is started
            // from the host activity even if the dialog has already been dismissed.
            dialog.context.startActivity(mIntent);
        }
    }
}
