package com.torsatra.shudaxia.activity;

/**
 * Screen not built yet: its own issue fills it.
 */
public class ArticleActivity extends BaseActivity {
}
