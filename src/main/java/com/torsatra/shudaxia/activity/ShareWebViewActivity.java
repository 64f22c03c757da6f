package com.torsatra.shudaxia.activity;

/**
 * The share-scripts activity page ("url" and "title" extras).
 */
public class ShareWebViewActivity extends WebViewActivity {
}
