/*
 * Handles the reply to an article-list request for the tutorials screen. When the reply has a
 * non-null data list, the activity's tutorial list is made visible and gets a new ArticleAdapter
 * built from that list. Errors pass unchanged to the base callback.
 */
package app.callback;

import android.view.View;

import com.lzy.okgo.model.Response;
import com.torsatra.shudaxia.activity.UsingTutorialsActivity;
import com.torsatra.shudaxia.bean.ArticleData;
import com.torsatra.shudaxia.bean.BaseResult;

import java.util.List;

import app.net.json.BaseJsonCallback;
import app.ui.adapter.ArticleAdapter;

public class ArticleListCallback extends BaseJsonCallback<BaseResult<List<ArticleData>>> {

    public final UsingTutorialsActivity activity;

    public ArticleListCallback(UsingTutorialsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Response<BaseResult<List<ArticleData>>> s) {
        super.onError(s);
    }


    @Override
    public void onSuccess(Response<BaseResult<List<ArticleData>>> s) {
        if (null != s.body() && null != s.body().data) {
            List<ArticleData> list = s.body().data;
            if (null != list) {
                activity.tutorialList.setVisibility(View.VISIBLE);
                // A fresh adapter is built on each success, so a later reply replaces the shown
                // list instead of adding to it.
                ArticleAdapter adapter = new ArticleAdapter(activity, list);
                activity.tutorialList.setAdapter(adapter);
            }
        }
    }
}
