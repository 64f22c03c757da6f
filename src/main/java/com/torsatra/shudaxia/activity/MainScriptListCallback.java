package com.torsatra.shudaxia.activity;

import app.ui.adapter.HotScriptAdapter;

/**
 * The home screen's handler for hot-script rows; the row listeners reach the activity through
 * owner.activity.
 */
public class MainScriptListCallback implements HotScriptAdapter.ScriptActionCallback {
    public final MainScriptListCallback owner = this;
    public final MainActivity activity;

    public MainScriptListCallback(MainActivity activity) {
        this.activity = activity;
    }
}
