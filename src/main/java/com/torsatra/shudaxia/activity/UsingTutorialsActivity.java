package com.torsatra.shudaxia.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ArticleListCallback;
import app.filter.RequestSigner;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.torsatra.shudaxia.R;

import java.util.HashMap;

/**
 * The tutorial categories and their articles from the server, in one list.
 */
public class UsingTutorialsActivity extends BaseActivity {
    public RecyclerView tutorialList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_tutorials);
        tutorialList = findViewById(R.id.tutorial_list);
        tutorialList.setLayoutManager(new LinearLayoutManager(this));

        String url = RequestSigner.buildSignedUrl("/api/app/v2/use/tutorial/category/list", new HashMap<String, String>());
        Request request = new GetRequest<>(url);
        request.tag("TutorialList");
        request.execute(new ArticleListCallback(this));
    }
}
