package app.callback;

import android.view.View;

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
    public void a(c.f.a.i.d_2<BaseResult<List<ArticleData>>> s) {
        super.a(s);
    }


    @Override
    public void b(c.f.a.i.d_2<BaseResult<List<ArticleData>>> s) {
        // Only sets up the list when data is present. On a null result the tutorial list keeps its
        // earlier visibility.
        if (null != s.a && null != s.a.data) {
            List<ArticleData> list = s.a.data;
            if (null != list) {
                // An empty list still makes the view visible, just with no rows.
                activity.tutorialList.setVisibility(View.VISIBLE);
                ArticleAdapter adapter = new ArticleAdapter(activity, list);
                activity.tutorialList.setAdapter(adapter);
            }
        }
    }
}
