package com.torsatra.shudaxia.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.bean.PointData;

import java.util.ArrayList;
import java.util.List;

import app.recording.listener.GestureCallback;
import base.util.AppUtils;

/**
 * The accessibility service that performs a script's taps and swipes. It answers the screens'
 * "status" question, so that they know it is connected; "play" from the floating window runs the
 * points it carries, one gesture at a time, until the loops are done or "stop" comes.
 */
public class AutoClickService extends AccessibilityService {
    public ActionReceiver actionReceiver;
    public Handler handler = new Handler(Looper.getMainLooper());
    public List<PointBean> points;
    public int loopTimes;
    public int loopInterval;
    public int jumpLoopInterval;
    public int pointIndex;
    public int clickIndex;
    public int loopIndex;

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("status".equals(intent.getStringExtra("type"))) {
                Intent reply = new Intent("shudaxia.clicker.status");
                reply.putExtra("status", RecordingService.isRunning ? 1 : 0);
                sendBroadcast(reply);
            } else if ("play".equals(intent.getStringExtra("type"))) {
                points = JSON.parseArray(intent.getStringExtra("points"), PointBean.class);
                loopTimes = intent.getIntExtra("LoopTimes", 0);
                loopInterval = intent.getIntExtra("LoopInterval", 0);
                jumpLoopInterval = intent.getIntExtra("JumpLoopInterval", 0);
                pointIndex = 0;
                clickIndex = 0;
                loopIndex = 0;
                performGesture();
            } else if ("stop".equals(intent.getStringExtra("type"))) {
                finishRun();
            }
        }
    }

    /**
     * Dispatches the current point's gesture, then, once it has been performed, the point's next
     * click after its click interval, else the next point after its trigger interval; after the
     * last point the next loop, plus the loop interval unless the project skips it. A loop count
     * of 0 loops until stopped.
     */
    public void performGesture() {
        if (pointIndex == points.size()) {
            finishRun();
            return;
        }
        PointBean point = points.get(pointIndex);
        GestureDescription gesture = buildGesture(point);
        dispatchGesture(gesture, new GestureCallback(this), null);
        long delay = 0;
        for (int i = 0; i < gesture.getStrokeCount(); i++) {
            delay = Math.max(delay, gesture.getStroke(i).getStartTime() + gesture.getStroke(i).getDuration());
        }
        if (++clickIndex < point.ClickTimes) {
            delay += point.ClickInterval;
        } else {
            clickIndex = 0;
            delay += point.TriggerInterval;
            if (++pointIndex == points.size()) {
                pointIndex = 0;
                if (++loopIndex == loopTimes) {
                    handler.postDelayed(this::finishRun, delay);
                    return;
                }
                if (jumpLoopInterval != 1) {
                    delay += loopInterval;
                }
            }
        }
        handler.postDelayed(this::performGesture, delay);
    }

    /** Ends the run and tells the floating window ("finish"). */
    public void finishRun() {
        handler.removeCallbacksAndMessages(null);
        Intent finish = new Intent("shudaxia.clicker.action");
        finish.putExtra("type", "finish");
        sendBroadcast(finish);
    }

    /**
     * 1 tap and 5 double tap (two taps of GestureTime, a GestureTime apart), 2 long press, 3 swipe
     * from the point to its second point (along its drawn path, if any) over SlideTime, 4 two
     * fingers on both points at once, a tap (GestureTime) or a long press (LongPressTime).
     */
    public GestureDescription buildGesture(PointBean point) {
        GestureDescription.Builder builder = new GestureDescription.Builder();
        Path path = new Path();
        path.moveTo(point.X, point.Y);
        if (point.GestureType == 2) {
            builder.addStroke(new GestureDescription.StrokeDescription(path, 0, point.LongPressTime));
        } else if (point.GestureType == 3) {
            if (!TextUtils.isEmpty(point.pointXYList)) {
                ArrayList<PointData.PointXY> list = new Gson().fromJson(point.pointXYList,
                        new TypeToken<ArrayList<PointData.PointXY>>() { }.getType());
                for (PointData.PointXY xy : list) {
                    path.lineTo(xy.x, xy.y);
                }
            }
            path.lineTo(point.X1, point.Y1);
            builder.addStroke(new GestureDescription.StrokeDescription(path, 0, point.SlideTime));
        } else if (point.GestureType == 4) {
            Path second = new Path();
            second.moveTo(point.X1, point.Y1);
            int time = point.MultipointGestureType == 2 ? point.LongPressTime : point.GestureTime;
            builder.addStroke(new GestureDescription.StrokeDescription(path, 0, time));
            builder.addStroke(new GestureDescription.StrokeDescription(second, 0, time));
        } else if (point.GestureType == 5) {
            builder.addStroke(new GestureDescription.StrokeDescription(path, 0, point.GestureTime));
            builder.addStroke(new GestureDescription.StrokeDescription(path, 2L * point.GestureTime, point.GestureTime));
        } else {
            builder.addStroke(new GestureDescription.StrokeDescription(path, 0, point.GestureTime));
        }
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter("shudaxia.clicker.action");
        AppUtils.registerAppReceiver(this, actionReceiver, filter);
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
