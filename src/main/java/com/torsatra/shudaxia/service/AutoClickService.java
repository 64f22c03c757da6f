package com.torsatra.shudaxia.service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service that performs a script's taps and swipes. It answers the screens'
 * "status" question, so that they know it is connected.
 */
public class AutoClickService extends AccessibilityService {
    public ActionReceiver actionReceiver;

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("status".equals(intent.getStringExtra("type"))) {
                Intent reply = new Intent("shudaxia.clicker.status");
                reply.putExtra("status", RecordingService.isRunning ? 1 : 0);
                sendBroadcast(reply);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter("shudaxia.clicker.action");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
