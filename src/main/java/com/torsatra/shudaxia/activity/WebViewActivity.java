package com.torsatra.shudaxia.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsatra.shudaxia.R;

import app.dialog.LinkDialog;

/**
 * Shows the web page of the "url" extra under the "title" extra; the top-right button opens or
 * copies the page's link.
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.icon_more).setOnClickListener(v -> {
            LinkDialog linkDialog = new LinkDialog();
            Bundle bundle = new Bundle();
            bundle.putString("Url", webView.getUrl());
            linkDialog.setArguments(bundle);
            linkDialog.show(getSupportFragmentManager().beginTransaction(), "LinkDialog");
        });
    }
}
