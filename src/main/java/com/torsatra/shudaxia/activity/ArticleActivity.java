package com.torsatra.shudaxia.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.RequestSigner;
import app.net.json.BaseJsonCallback;
import app.ui.adapter.CategoryAdapter;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.CategoryData;

import java.util.HashMap;

/**
 * The articles of the category in the "categoryId" extra, under the "title" extra.
 */
public class ArticleActivity extends BaseActivity {
    public RecyclerView articleList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // The title comes from the "title" extra.
        setTitle(getIntent().getStringExtra("title"));
        articleList = findViewById(R.id.article_list);
        articleList.setLayoutManager(new LinearLayoutManager(this));

        // The categoryId extra is appended to the path as is. It must be set, because a missing
        // extra puts "null" into the path.
        String url = RequestSigner.buildSignedUrl("/api/app/v2/use/tutorial/category/" + getIntent().getStringExtra("categoryId"), new HashMap<String, String>());
        // Empty params, so the URL is the base plus the path.
        Request request = new GetRequest<>(url);
        // The tag groups the request so it can be cancelled by tag.
        request.tag("CategoryList");
        request.execute(new BaseJsonCallback<BaseResult<CategoryData>>() {
            @Override
            public void onSuccess(Response<BaseResult<CategoryData>> response) {
                // Without a body or data, no adapter is set and the list stays empty.
                if (response.body() != null && response.body().data != null) {
                    articleList.setAdapter(new CategoryAdapter(ArticleActivity.this, response.body().data.getArticle_list()));
                }
            }
        });
    }
}
