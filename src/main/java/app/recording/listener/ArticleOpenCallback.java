/*
 * Handles the JSON response of an article request and, when the body carries article data, opens
 * that article's link and title in a WebViewActivity started from the recording service's context.
 */
package app.recording.listener;

import android.content.Intent;

import com.lzy.okgo.model.Response;
import app.net.json.BaseJsonCallback;

import com.torsatra.shudaxia.activity.WebViewActivity;
import com.torsatra.shudaxia.bean.ArticleSingleData;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * Callback for the article HTTP request.
 * <p>
 * On success, takes the {@link ArticleSingleData} from the response
 * and opens the article link in a {@link WebViewActivity}.
 * </p>
 */
public class ArticleOpenCallback extends BaseJsonCallback<BaseResult<ArticleSingleData>> {

    private final RecordingService service;

    public ArticleOpenCallback(RecordingService service) {
        super();
        this.service = service;
    }

    @Override
    public void onStart(Response<BaseResult<ArticleSingleData>> response) {
        super.onStart(response);
    }

    @Override
    public void onSuccess(Response<BaseResult<ArticleSingleData>> response) {
        BaseResult<ArticleSingleData> result = response.body();
        // A missing body or missing data ends the callback silently, and no activity is started.
        if (result != null && result.data != null) {
            ArticleSingleData articleData = result.data;

            Intent intent = new Intent();
            intent.setClass(service.context, WebViewActivity.class);
            intent.putExtra("url", articleData.getArticle_link());
            intent.putExtra("title", articleData.getTitle());
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity. EXCLUDE_FROM_RECENTS keeps the resulting task out of the
            // recent-apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            service.context.startActivity(intent);
        }
    }
}
