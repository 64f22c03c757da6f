package com.torsatra.shudaxia;

import android.app.Application;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import com.tencent.mmkv.MMKVLogLevel;

import com.tencent.mmkv.MMKV;

public class SdxApplication extends Application {
    public int resultCode;
    public Intent projectionIntent;
    public MediaProjectionManager mediaProjectionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV has to be initialized before any MMKV instance is opened, so it runs first in
        // application startup.
        MMKV.initialize(this);
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
    }
}
