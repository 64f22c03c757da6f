package com.torsatra.shudaxia.activity;

/**
 * Screen not built yet: its own issue fills it.
 */
public class UsingTutorialsActivity extends BaseActivity {
}
