package com.torsatra.shudaxia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The floating window in which scripts are built and recorded. Its state flags are read by the
 * screens that start it; the window itself is not built yet (its own issue fills it).
 */
public class RecordingService extends Service {
    public static boolean isStarted;
    public static boolean isRunning;
    public static boolean isPaused;
    public static boolean isOverlayShown;
    public static int mode;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
