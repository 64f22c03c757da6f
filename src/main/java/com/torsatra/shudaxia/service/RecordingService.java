package com.torsatra.shudaxia.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.SdxApplication;
import com.torsatra.shudaxia.DB.DaoMaster;
import com.torsatra.shudaxia.DB.DaoSession;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.bean.PointData;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.torsatra.shudaxia.bean.ScriptData;
import com.torsatra.shudaxia.bean.ScriptUpdateRecordBean;
import com.torsatra.shudaxia.widget.CustomBgView;
import com.torsatra.shudaxia.widget.MoveQuatoView;
import com.torsatra.shudaxia.widget.PointView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.NewProjectDialog;
import app.dialog.RecordDialog;
import app.dialog.ScriptSaveDialog;
import app.filter.RangeInputFilter;
import app.filter.RequestSigner;
import app.model.geom.ModifyScriptEvent;
import app.recording.listener.AddPointListener;
import app.recording.listener.ConfirmClickListener;
import app.recording.listener.DatabaseUpgradeHelper;
import app.recording.listener.JumpLoopSwitchListener;
import app.recording.listener.LoopSettingsConfirmListener;
import app.recording.listener.RecordToggleListener;
import app.recording.listener.RecordingActionCallback;
import app.recording.listener.RenameRecordingTimer;
import app.recording.listener.StopRecordListener;
import app.recording.listener.UndoPointListener;
import app.recording.listener.ArticleOpenCallback;
import app.recording.listener.CancelEditClickListener;
import app.recording.listener.ClickTabListener;
import app.recording.listener.CloseDialogListener;
import app.recording.listener.DefaultFillListener;
import app.recording.listener.DismissClickListener;
import app.recording.listener.DurationFillListener;
import app.recording.listener.EditPointConfirmListener;
import app.recording.listener.GestureTimeOption10Listener;
import app.recording.listener.GestureTimeOption20Listener;
import app.recording.listener.GestureTimeOption40Listener;
import app.recording.listener.IntervalFillListener;
import app.recording.listener.LongPressTabListener;
import app.recording.listener.LoopHelpClickListener;
import app.recording.listener.MoveQuatoTouchHandler;
import app.recording.listener.PointDeleteListener;
import app.recording.listener.PointEditListener;
import app.recording.listener.RecordingImageGetter;
import app.recording.listener.RemoveFloatClickListener;
import app.recording.listener.ShowGestureDialogListener;
import app.recording.listener.EditHelpClickListener;
import app.ui.adapter.PointAdapter;
import base.util.AppUtils;

/**
 * The floating window in which a click script is built point by point: its panel, its handle, the
 * capture layer for new points and one overlay per point, the current project and sdx.db.
 */
public class RecordingService extends Service {
    public static final String TAG = "RecordingService";
    public static boolean isStarted;
    public static boolean isRunning;
    public static boolean isPaused;
    public static boolean isOverlayShown;
    public static int mode;

    public Context context;
    public WindowManager windowManager;
    public LayoutInflater layoutInflater;
    public View panelView;
    public View backgroundView;
    public View controlView;
    public View overlayView;
    public WindowManager.LayoutParams dialogLayoutParams;
    public WindowManager.LayoutParams floatParams;
    public WindowManager.LayoutParams layoutParams;
    public Dialog editDialog;
    public RecyclerView pointList;
    public PointAdapter pointAdapter;
    public TextView titleView;
    public TextView countView;
    public TextView recordButton;
    public Project currentProject;
    public Project sourceProject;
    public Project pendingProject;
    public DatabaseUpgradeHelper dbHelper;
    public DaoSession daoSession;
    public DaoSession db;
    public Drawable appIcon;
    public String appName = "";
    public String scriptTitle = "";
    public String currentScriptId = "default";
    public String scriptNumber;
    public String lastScriptPath = "";
    public String iconFileName = "";
    public String selectedAppName = "";
    /** True while the script in the window has not been saved yet (the editor then says "保存脚本"). */
    public boolean isNewScript = true;
    public boolean isRecordToggled;
    public boolean isPausedByUser;
    public boolean panelHidden;
    public boolean autoHide;
    public boolean modified;
    public int orientation;
    public int offsetX;
    public int loopCount;
    public int gestureIndex;
    public int actionCount;
    public int maxPoints = 8;
    public int visibleCount = 8;
    public int firstVisiblePosition;
    public int endIndex;
    public int rangeStart;
    public int rangeEnd;
    public int shakeCount;
    public long lastSettingTime;
    public FloatActionReceiver actionReceiver;
    public MediaRecorder mediaRecorder;
    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;

    /** The record dialog's start button (recording, mode 2). */
    public class RecordStartHandler implements RecordDialog.StartListener {
        public final RecordingService recordingService = RecordingService.this;
    }

    /** What the new-script dialog's "new" button does; actionType 1 starts an empty script. */
    public class NewProjectHandler implements NewProjectDialog.ProjectActionListener {
        public final RecordingService recordingService = RecordingService.this;
        public final int actionType;

        public NewProjectHandler(int actionType) {
            this.actionType = actionType;
        }
    }

    /** A script picked in the new-script dialog's list is loaded into the window. */
    public class ScriptSelectCallback implements NewProjectDialog.Callback {
        public final RecordingService recordingService = RecordingService.this;
    }

    /** The point list's row buttons reach the service through this. */
    public class PointActionListener implements PointAdapter.PointListener {
        public final RecordingService recordingService = RecordingService.this;
    }

    /** "showFloat" shows a paused window again. */
    public class FloatActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // showWindow adds views that must not already be attached, so "showFloat" is honoured
            // only while paused. "finish" is checked on its own and may come with any other type.
            if ("showFloat".equals(intent.getStringExtra("type")) && isPaused) {
                showWindow();
            } else if ("startRecord".equals(intent.getStringExtra("type"))) {
                startRecord();
            }
            if ("finish".equals(intent.getStringExtra("type"))) {
                stopLoop();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start command, so the foreground notification is in place before any
        // early return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("float", "悬浮窗", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, "float").setSmallIcon(R.mipmap.ic_default)
                    .setContentTitle("连点器运行中").build());
        }
        // Later start commands only refresh the notification. Their TYPE and curProjectName extras
        // are ignored until onDestroy clears isStarted.
        if (isStarted) {
            return START_NOT_STICKY;
        }
        isStarted = true;
        // TYPE 2 opens the recording window; a missing TYPE means 1.
        mode = intent.getIntExtra("TYPE", 1);
        context = this;
        dbHelper = new DatabaseUpgradeHelper(this, this, "sdx.db");
        daoSession = new DaoMaster(dbHelper.getWritableDatabase()).newSession();
        db = daoSession;
        // The arguments are id, LoopTimes 0, LoopInterval 10 and JumpLoopInterval 1, in the order
        // used at 291.
        currentProject = new Project(null, currentScriptId, 0, 10, 1);
        currentProject.Points = new ArrayList<>(0);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutInflater = LayoutInflater.from(this);
        orientation = getResources().getConfiguration().orientation;
        // Each window gets its own params object, because the WindowManager keeps the params of
        // each added view.
        dialogLayoutParams = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, 0);
        floatParams = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, 0);
        layoutParams = overlayParams(WindowManager.LayoutParams.MATCH_PARENT, 0);

        panelView = layoutInflater.inflate(R.layout.float_panel, null);
        titleView = panelView.findViewById(R.id.float_title);
        countView = panelView.findViewById(R.id.float_count);
        pointList = panelView.findViewById(R.id.float_point_list);
        pointList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on the same list object as currentProject.Points. Wherever
        // currentProject or its list is replaced, pointAdapter.points has to be set again.
        pointAdapter = new PointAdapter(this, currentProject.Points);
        pointAdapter.listener = new PointActionListener();
        pointList.setAdapter(pointAdapter);
        TextView tipText = new TextView(this);
        panelView.findViewById(R.id.float_add).setOnClickListener(new AddPointListener(this));
        // The undo tip is FLAG_NOT_TOUCHABLE, so touches pass through it.
        panelView.findViewById(R.id.float_undo).setOnClickListener(new UndoPointListener(this, tipText, tipText,
                overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)));
        panelView.findViewById(R.id.float_loop).setOnClickListener(v -> showLoopSettings());
        runButton = panelView.findViewById(R.id.run_view);
        runButton.setOnClickListener(v -> showRunConfirm());
        panelView.findViewById(R.id.float_save).setOnClickListener(v -> showSavePrompt());
        // With unsaved points, the save prompt comes first. An empty or unchanged script goes
        // straight to the list.
        panelView.findViewById(R.id.float_list).setOnClickListener(v -> {
            if (modified && currentProject.Points.size() > 0) {
                showSavePrompt();
            } else {
                showScriptList(1);
            }
        });
        panelView.findViewById(R.id.float_close).setOnClickListener(v -> hideWindow());
        // The handle folds the panel away and back.
        ImageView handle = new ImageView(this);
        handle.setImageResource(R.mipmap.ic_default);
        // panelHidden records whether panelView is attached. hideWindow relies on it, because
        // removing a view that is not attached throws.
        handle.setOnClickListener(v -> {
            if (panelHidden) {
                windowManager.addView(panelView, dialogLayoutParams);
            } else {
                windowManager.removeView(panelView);
            }
            panelHidden = !panelHidden;
        });
        backgroundView = handle;

        String curProjectName = intent.getStringExtra("curProjectName");
        if (!TextUtils.isEmpty(curProjectName)) {
            // A loaded project is copied under the id "default" with the stored loop settings and
            // points. sourceProject keeps the stored one.
            sourceProject = ProjectUtils.getProject(db, curProjectName);
            if (sourceProject != null) {
                currentProject = new Project(null, "default", sourceProject.LoopTimes, sourceProject.LoopInterval,
                        sourceProject.JumpLoopInterval);
                currentProject.Points = sourceProject.getPoints();
                pointAdapter.points = currentProject.Points;
            }
            // The script file is read even when sdx.db has no project of that name.
            loadScript(curProjectName);
        }
        actionReceiver = new FloatActionReceiver();
        IntentFilter filter = new IntentFilter("shudaxia.clicker.action");
        AppUtils.registerAppReceiver(this, actionReceiver, filter);
        if (mode == 2) {
            showRecordWindow();
        } else {
            showWindow();
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // hideWindow removes views, which throws if they are not attached, so it only runs while
        // the window is shown.
        if (isOverlayShown) {
            hideWindow();
        }
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
        releaseRecorder();
        // These flags are static and outlive the instance, so they have to be cleared for the next
        // start.
        isStarted = false;
        isPaused = false;
        super.onDestroy();
    }

    /**
     * The size is used for both width and height. FLAG_NOT_FOCUSABLE is always set, so keys and
     * the keyboard stay with the app below. Extra flags are OR-ed onto it.
     */
    public WindowManager.LayoutParams overlayParams(int size, int flags) {
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY. TYPE_PHONE serves
        // only older versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | flags, PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, params.x and params.y are pixel offsets from the screen's
        // top-left corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        return params;
    }

    /** Adds the panel, the handle and the points' overlays. */
    public void showWindow() {
        windowManager.addView(panelView, dialogLayoutParams);
        windowManager.addView(backgroundView, floatParams);
        panelHidden = false;
        showLastPoints();
        isPaused = false;
        isOverlayShown = true;
    }

    /** Takes every view off the screen; the service stays, paused, until "showFloat" or a stop. */
    public void hideWindow() {
        // The handle may already have taken the panel off the screen.
        if (!panelHidden) {
            windowManager.removeView(panelView);
        }
        windowManager.removeView(backgroundView);
        hidePointWindows();
        isPaused = true;
        isOverlayShown = false;
    }

    /** Shows the last maxPoints points, as adding and undoing do. */
    public void showLastPoints() {
        int size = currentProject.Points.size();
        // The window shows at most maxPoints marks, always the newest. With 12 points and
        // maxPoints 8, the range is 4..11, so the marks read 5 to 12. With no points it is 0..-1,
        // and no mark is shown.
        firstVisiblePosition = size > maxPoints ? size - maxPoints : 0;
        endIndex = size - 1;
        refreshFloatViews(firstVisiblePosition, endIndex);
    }

    /** Numbers the points; those in [start, end] get their overlays, the others lose them. */
    public void refreshFloatViews(int start, int end) {
        for (int i = 0; i < currentProject.Points.size(); i++) {
            PointBean point = currentProject.Points.get(i);
            // Index is reset to the list position on every refresh, so it stays right after
            // removals. The shown number is Index + 1.
            point.Index = i;
            if (i < start || i > end) {
                removePointViews(point);
            } else if (!point.IsBindView()) {
                // Swipes (type 3) get two marks and a line; every other type gets a single mark.
                if (point.GestureType == 3) {
                    showPointWithBg(windowManager, layoutInflater, point, true);
                } else {
                    point.FloatView = addPointView(point.ViewX, point.ViewY, i + 1);
                }
            } else {
                ((TextView) point.FloatView.findViewById(R.id.text)).setText("" + (i + 1));
            }
        }
    }

    public View addPointView(int x, int y, int number) {
        PointView view = new PointView(this);
        ((TextView) view.findViewById(R.id.text)).setText("" + number);
        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, 0);
        params.x = x;
        params.y = y;
        view.setOnClickListener(v -> showTip(view, params));
        windowManager.addView(view, params);
        return view;
    }

    /** A swipe or a drawn path: its start and end marks with the line between them. */
    public PointBean showPointWithBg(WindowManager wm, LayoutInflater inflater, PointBean point, boolean show) {
        CustomBgView line = new CustomBgView(this, point.X, point.Y, point.X1, point.Y1);
        // An empty pointXYList leaves the straight line from (X, Y) to (X1, Y1).
        if (!TextUtils.isEmpty(point.pointXYList)) {
            line.setPointXYList(new Gson().fromJson(point.pointXYList,
                    new TypeToken<ArrayList<PointData.PointXY>>() { }.getType()));
        }
        point.CustomBgView = line;
        if (show) {
            // The line covers the screen but lets touches through to the marks and the app below.
            wm.addView(line, overlayParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
        }
        // Both marks of a swipe get the same number.
        point.FloatView = addPointView(point.ViewX, point.ViewY, point.Index + 1);
        point.FloatView1 = addPointView(point.ViewX1, point.ViewY1, point.Index + 1);
        return point;
    }

    public void removePointViews(PointBean point) {
        if (point.FloatView != null) {
            windowManager.removeView(point.FloatView);
        }
        if (point.FloatView1 != null) {
            windowManager.removeView(point.FloatView1);
        }
        if (point.CustomBgView != null) {
            windowManager.removeView(point.CustomBgView);
        }
        // The overlays must be removed before the references are dropped, or they stay on screen
        // out of reach.
        point.ReleaseView();
    }

    public void hidePointWindows() {
        // Called from hideWindow in onDestroy, possibly before any project or points exist.
        if (currentProject != null && currentProject.Points != null) {
            for (PointBean point : currentProject.Points) {
                removePointViews(point);
            }
        }
    }

    public void highlightRange(int start, int end) {
        pointAdapter.setHighlightRange(start, end);
    }

    /** A change to the script: it now differs from what was saved or loaded. */
    public static void markModified(RecordingService service) {
        service.modified = true;
        // Saving clears modified but leaves actionCount as it is.
        service.actionCount++;
    }

    public static void removePoint(RecordingService service, int index) {
        // remove(index) returns the point that was taken out, and its overlays go with it. Later
        // points keep stale Index values until refreshFloatViews numbers them again.
        service.removePointViews(service.currentProject.Points.remove(index));
        service.pointAdapter.notifyDataSetChanged();
        markModified(service);
    }

    /** Lays the full-screen capture layer over the screen: a tap or a drawn path becomes a point. */
    public void showAddPointDialog() {
        MoveQuatoView quatoView = new MoveQuatoView(this, null);
        quatoView.setOnViewTouchListener(new MoveQuatoTouchHandler(this, quatoView));
        controlView = quatoView;
        windowManager.addView(controlView, layoutParams);
    }

    /** Adds a point made on the capture layer and shows it with the last points. */
    public void addPoint(PointBean point) {
        // A new point's Index equals its position, because it is appended.
        point.Index = currentProject.Points.size();
        currentProject.Points.add(point);
        pointAdapter.notifyDataSetChanged();
        // The list scrolls to the new last row.
        pointList.scrollToPosition(currentProject.Points.size() - 1);
        showLastPoints();
        markModified(this);
    }

    /**
     * Recording (mode 2): the record panel between passes; during a pass the recording layer, on
     * which a tap becomes a point, and the bar that switches to the settings panel or ends the pass.
     */
    public void showRecordWindow() {
        // From here on, layoutParams is WRAP_CONTENT and holds the record panel.
        // showAddPointDialog would use these params too.
        layoutParams = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, 0);
        panelView.findViewById(R.id.float_add).setVisibility(View.GONE);
        overlayView = new View(this);
        overlayView.setOnTouchListener((v, event) -> {
            // Only the lift makes a point, so a drag gives one point where the finger leaves.
            // Returning true keeps every touch from the app below during a pass.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // ViewX and ViewY are a mark's top-left corner, set 16 dp up and left of the tap.
                // At density 3 that is 48 px, so a tap at (500, 800) puts the mark at (452, 752).
                int half = AppUtils.dpToPx(this, 16);
                PointBean point = new PointBean();
                point.X = (int) event.getRawX();
                point.Y = (int) event.getRawY();
                point.ViewX = point.X - half;
                point.ViewY = point.Y - half;
                addPoint(point);
            }
            return true;
        });
        // In recording mode, the record bar replaces the handle as backgroundView. The handle made
        // in onStartCommand is not shown.
        backgroundView = layoutInflater.inflate(R.layout.float_record_bar, null);
        backgroundView.findViewById(R.id.record_toggle).setOnClickListener(
                new RecordToggleListener(this, backgroundView.findViewById(R.id.record_toggle), overlayView));
        backgroundView.findViewById(R.id.record_stop).setOnClickListener(new StopRecordListener(this, overlayView));
        controlView = layoutInflater.inflate(R.layout.float_record_control, null);
        recordButton = controlView.findViewById(R.id.record_button);
        recordButton.setOnClickListener(v -> {
            RecordDialog dialog = new RecordDialog(this);
            dialog.startListener = new RecordStartHandler();
            dialog.show();
        });
        controlView.findViewById(R.id.record_save).setOnClickListener(v -> showSavePrompt());
        // Closing stops the service. onDestroy then hides the window only if isOverlayShown is
        // set.
        controlView.findViewById(R.id.record_close).setOnClickListener(v -> {
            windowManager.removeView(controlView);
            hidePointWindows();
            stopSelf();
        });
        windowManager.addView(controlView, layoutParams);
        showLastPoints();
    }

    /** A pass starts once screen capture is granted: the screen goes to record.mp4 until the script is saved. */
    public void startRecord() {
        // startRecord comes from the "startRecord" broadcast while the record panel is shown. The
        // panel must be attached, or removeView throws.
        windowManager.removeView(controlView);
        // The recorder, display and projection are made once per service. Later passes keep
        // writing to the same record.mp4.
        if (mediaRecorder == null) {
            SdxApplication app = SdxApplication.instance;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then file, encoder, size
            // and rate. prepare() must come before getSurface() and start().
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(new File(getFilesDir(), "record.mp4").getAbsolutePath());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The video is the full screen in pixels, the same size as the virtual display below.
            mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            mediaRecorder.setVideoFrameRate(30);
            try {
                mediaRecorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaProjection = app.mediaProjectionManager.getMediaProjection(app.resultCode, app.projectionIntent);
            // The projection needs a registered callback before createVirtualDisplay; from Android
            // 14 on, creating the display without one throws IllegalStateException. Keep the
            // registration ahead of the display.
            mediaProjection.registerCallback(new MediaProjection.Callback() { }, null);
            virtualDisplay = mediaProjection.createVirtualDisplay("record", metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
        }
        panelView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
        ((ImageView) backgroundView.findViewById(R.id.record_toggle)).setImageResource(R.mipmap.record_down);
        isRecordToggled = true;
        // The recording layer is full screen and touchable, so it takes the taps. The bar is added
        // after it, so the bar lies above the layer and stays usable.
        windowManager.addView(overlayView, overlayParams(WindowManager.LayoutParams.MATCH_PARENT, 0));
        windowManager.addView(backgroundView, floatParams);
    }

    public void releaseRecorder() {
        if (mediaRecorder != null) {
            // startRecord creates the recorder, the virtual display and the projection together.
            // The recorder check therefore stands for all three.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            virtualDisplay.release();
            mediaProjection.stop();
        }
    }

    public void showDeleteDialog(PointBean point, int index) {
        Dialog dialog = overlayDialog(R.layout.script_delete_dialog);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.file_yes).setOnClickListener(v -> {
            removePoint(this, index);
            showLastPoints();
            dialog.dismiss();
        });
        dialog.show();
    }

    public void showLoopSettings() {
        Dialog dialog = overlayDialog(R.layout.dialog_loop_settings);
        ((EditText) dialog.findViewById(R.id.loopTimesInput)).setText("" + currentProject.LoopTimes);
        ((EditText) dialog.findViewById(R.id.loopIntervalInput)).setText("" + currentProject.LoopInterval);
        Switch jump = dialog.findViewById(R.id.loop_jump_switch);
        // JumpLoopInterval 1 means the switch is on.
        jump.setChecked(currentProject.JumpLoopInterval == 1);
        jump.setOnCheckedChangeListener(new JumpLoopSwitchListener(this));
        dialog.findViewById(R.id.loop_confirm).setOnClickListener(new LoopSettingsConfirmListener(this, dialog));
        dialog.findViewById(R.id.iv_help).setOnClickListener(new LoopHelpClickListener(this, dialog));
        dialog.findViewById(R.id.close).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    public Dialog overlayDialog(int layout) {
        Dialog dialog = new Dialog(this, R.style.DialogStyle);
        // A Dialog started from a service has no activity window to attach to. It has to take the
        // overlay window type to be shown at all.
        dialog.getWindow().setType(overlayParams(0, 0).type);
        dialog.setContentView(layout);
        return dialog;
    }

    public void showSavePrompt() {
        ScriptSaveDialog dialog = new ScriptSaveDialog(this);
        dialog.listener = new RecordingActionCallback(this);
        dialog.displayPrompt(1, isNewScript ? "保存后可在首页运行此脚本" : "保存对此脚本的修改", "", isNewScript);
    }

    /** The saved scripts, and the button that starts a new one. */
    public void showScriptList(int actionType) {
        NewProjectDialog dialog = new NewProjectDialog(this, readScriptList(this), currentScriptId);
        dialog.projectListener = new NewProjectHandler(actionType);
        dialog.callback = new ScriptSelectCallback();
        dialog.show();
    }

    public static ArrayList<ScriptBean> readScriptList(Context context) {
        ScriptData data = new Gson().fromJson(readFile(context, "scriptlist.txt"), ScriptData.class);
        // A missing or unreadable list file reads as "", and Gson gives null for it. The caller
        // then gets an empty list, never null.
        return data == null || data.getScriptList() == null ? new ArrayList<>() : data.getScriptList();
    }

    public static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The whole file goes into one buffer sized by its length. Math.max keeps a -1 from
            // read() out of the String length.
            byte[] buffer = new byte[(int) file.length()];
            int length = in.read(buffer);
            return new String(buffer, 0, Math.max(length, 0), "utf-8");
        } catch (IOException e) {
            return "";
        }
    }

    public void writeFile(String name, byte[] bytes) {
        try (FileOutputStream out = openFileOutput(name, MODE_PRIVATE)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** No script may be loaded while one is running. */
    public static boolean checkState(RecordingService service, int state) {
        if (isRunning) {
            Toast.makeText(service, "脚本运行中，请先停止", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The gestures beyond a plain tap and saving need a signed-in account whose VIP has not
     * expired ("IsVipExperience" is the server's is_vip_expire).
     */
    public static boolean checkAuthorization(RecordingService service, int type) {
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
            Toast.makeText(service, "请先登录", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The default is true, so an account with no stored IsVipExperience counts as expired and
        // is refused.
        if (MMKV.defaultMMKV().decodeBool("IsVipExperience", true)) {
            Toast.makeText(service, "会员已过期，请开通会员后使用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** The panel's run button: "运行" asks before the script starts, "停止" ends the run. */
    public TextView runButton;

    public void showRunConfirm() {
        // While a run is going, the button asks AutoClickService to stop. isRunning stays true
        // until its "finish" arrives.
        if (isRunning) {
            Intent stop = new Intent("shudaxia.clicker.action");
            stop.putExtra("type", "stop");
            sendBroadcast(stop);
            return;
        }
        Dialog dialog = overlayDialog(R.layout.dialog_run_confirm);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.confirm_button).setOnClickListener(new ConfirmClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Hands the script's points and loop settings to AutoClickService ("play"). The point marks
     * leave the screen while it runs, so that the taps reach the app below.
     */
    public void startLoop(int type) {
        // The marks leave the screen first, so the taps of the run reach the app below.
        hidePointWindows();
        isRunning = true;
        runButton.setText("停止");
        Intent play = new Intent("shudaxia.clicker.action");
        play.putExtra("type", "play");
        // The points travel as JSON in the broadcast.
        play.putExtra("points", MainActivity.toJson(currentProject.Points));
        play.putExtra("LoopTimes", currentProject.LoopTimes);
        play.putExtra("LoopInterval", currentProject.LoopInterval);
        play.putExtra("JumpLoopInterval", currentProject.JumpLoopInterval);
        sendBroadcast(play);
    }

    /** The run has ended ("finish" from AutoClickService): the window shows it stopped. */
    public void stopLoop() {
        isRunning = false;
        // The marks taken away for the run come back.
        runButton.setText("运行");
        showLastPoints();
    }

    public void reset() {
        hidePointWindows();
        appIcon = null;
        appName = "";
        scriptTitle = "";
    }

    /** Takes the saved script's title and app from its file and shows its points. */
    public void loadScript(String number) {
        // Later saves of this script overwrite the file under this number.
        currentScriptId = number;
        isNewScript = false;
        // A missing or unreadable file keeps the previous title and app.
        ScriptBean script = new Gson().fromJson(readFile(this, number), ScriptBean.class);
        if (script != null) {
            scriptTitle = script.getScriptTitle();
            appName = script.getUsingAppName();
        }
        countView.setText(scriptTitle);
        showLastPoints();
    }

    public void savePng(byte[] bytes, String name) {
        writeFile(name, bytes);
    }

    /**
     * Writes the script file and its entry in scriptlist.txt, stores the project and its points
     * in sdx.db under the script number, and tells the home screen.
     */
    public static void saveScript(RecordingService service, String title, String description, Drawable icon, String appName) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        if (service.isNewScript) {
            // The new number is the current milliseconds, the UserId text and the PlaceId joined
            // as one string, so 1000, "u7" and 3 give "1000u73". A missing UserId adds the text
            // "null".
            service.currentScriptId = System.currentTimeMillis() + MMKV.defaultMMKV().decodeString("UserId")
                    + MMKV.defaultMMKV().decodeInt("PlaceId", 0);
        }
        String number = service.currentScriptId;
        ScriptBean script = new Gson().fromJson(readFile(service, number), ScriptBean.class);
        if (script == null) {
            script = new ScriptBean();
            script.setScriptNumber(number);
            script.setScriptCreationTime(time);
            script.setScriptVersion("S1.0.0");
            script.setScriptVersionTime(1);
            ScriptUpdateRecordBean record = new ScriptUpdateRecordBean();
            record.setScriptUpdateDes(description);
            record.setAppVersion("V" + AppUtils.getVersionName(service));
            record.setScriptUpdateTime(time);
            record.setScriptVersion("S1.0.0");
            ArrayList<ScriptUpdateRecordBean> records = new ArrayList<>();
            records.add(record);
            script.setScriptUpdateRecordList(records);
            script.setAppVersion("V" + AppUtils.getVersionName(service));
        } else {
            // Each save of an existing script raises its modify count by 1. The creation time and
            // first update record stay as they are.
            script.setScriptModifyTime(script.getScriptModifyTime() + 1);
        }
        script.setScriptTitle(title);
        script.setScriptDescribe(description);
        script.setScriptUpdateTime(time);
        // An empty appName falls back to the app picked earlier.
        script.setUsingAppName(TextUtils.isEmpty(appName) ? service.selectedAppName : appName);
        service.writeFile(number, MainActivity.toJson(script).getBytes());

        ArrayList<ScriptBean> list = readScriptList(service);
        ScriptBean entry = new ScriptBean();
        entry.setScriptTitle(title);
        entry.setScriptDescribe(description);
        entry.setScriptUpdateTime(time);
        entry.setScriptNumber(number);
        entry.setUsingAppName(script.getUsingAppName());
        // An existing entry is replaced in its old place and a new one is appended. Saving b into
        // [a, b, c] gives at = 1, then [a, c], then [a, b', c].
        int at = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (number.equals(list.get(i).getScriptNumber())) {
                at = i;
                list.remove(i);
            }
        }
        list.add(at, entry);
        ScriptData data = new ScriptData();
        data.setScriptList(list);
        service.writeFile("scriptlist.txt", MainActivity.toJson(data).getBytes());

        // With no icon, an earlier <number>.png is left untouched.
        if (icon != null) {
            service.savePng(AppUtils.drawableToBytes(icon), number + ".png");
        }

        // A missing project is inserted with default loop values, which are then overwritten with
        // the window's values.
        Project project = ProjectUtils.getProject(service.daoSession, number);
        if (project == null) {
            project = new Project(null, number, 0, 10, 1);
            ProjectUtils.insertProject(service.daoSession, project);
        }
        project.LoopTimes = service.currentProject.LoopTimes;
        project.LoopInterval = service.currentProject.LoopInterval;
        project.JumpLoopInterval = service.currentProject.JumpLoopInterval;
        project.Points = service.currentProject.Points;
        ProjectUtils.updateProjectPoints(service.daoSession, project);

        service.scriptTitle = title;
        service.appName = script.getUsingAppName();
        service.isNewScript = false;
        service.modified = false;
        service.titleView.setText(title);
        service.countView.setText(title);
        // The home screen reloads its list on this event.
        EventBus.getDefault().post(new ModifyScriptEvent());
        Toast.makeText(service, "脚本已保存", Toast.LENGTH_SHORT).show();
        // The rename runs after one 1 s tick.
        if (mode == 2) {
            // The recorded video is kept as <number>.mp4.
            new RenameRecordingTimer(service, 1000, 1000).start();
        }
    }

    /** The point's gesture type and timing, filled from the point; the confirm button saves them into it. */
    public static void showEditDialog(RecordingService service, PointBean point) {
        Dialog dialog = service.overlayDialog(R.layout.dialog_edit_point);
        service.editDialog = dialog;
        // GestureType indexes this name list: 1 tap, 2 long press, 3 swipe, 4 multi-point, 5
        // double tap. A value outside 0..5 throws here.
        String type = new String[]{"", "点击", "长按", "滑动", "多点", "双击"}[point.GestureType];
        TextView typeText = dialog.findViewById(R.id.action_recording_text);
        TextView modeText = dialog.findViewById(R.id.mode_title_text);
        typeText.setText(type);
        modeText.setText(type);
        typeText.setOnClickListener(new ShowGestureDialogListener(service, point));
        modeText.setOnClickListener(new ShowGestureDialogListener(service, point));
        ((TextView) dialog.findViewById(R.id.gesture_type_label)).setText(Html.fromHtml(
                "手势类型 <img src='" + R.mipmap.vip_icon + "'/>", new RecordingImageGetter(service), null));
        EditText time = dialog.findViewById(R.id.gesture_time);
        // Tap durations are limited to 1..500, all other gestures to 1..60000.
        time.setFilters(new InputFilter[]{new RangeInputFilter(1, point.GestureType == 1 ? 500 : 60000)});
        // The field shows LongPressTime for a long press, SlideTime for a swipe and GestureTime
        // otherwise.
        time.setText("" + (point.GestureType == 2 ? point.LongPressTime : point.GestureType == 3 ? point.SlideTime : point.GestureTime));
        EditText multiTime = dialog.findViewById(R.id.gesture_time_edit);
        // In a multi-point gesture, long press (2) uses LongPressTime up to 60000. Tap uses
        // GestureTime up to 500.
        multiTime.setFilters(new InputFilter[]{new RangeInputFilter(1, point.MultipointGestureType == 2 ? 60000 : 500)});
        multiTime.setText("" + (point.MultipointGestureType == 2 ? point.LongPressTime : point.GestureTime));
        EditText clickTimes = dialog.findViewById(R.id.edit_clicktimes);
        EditText clickInterval = dialog.findViewById(R.id.edit_clickinterval);
        EditText triggerInterval = dialog.findViewById(R.id.edit_triggerinterval);
        clickTimes.setText("" + point.ClickTimes);
        clickInterval.setText("" + point.ClickInterval);
        triggerInterval.setText("" + point.TriggerInterval);
        dialog.findViewById(R.id.fill_default).setOnClickListener(new DefaultFillListener(service, clickInterval));
        dialog.findViewById(R.id.fill_interval).setOnClickListener(new IntervalFillListener(service, triggerInterval));
        dialog.findViewById(R.id.fill_duration).setOnClickListener(new DurationFillListener(service, time));

        TextView clickTab = dialog.findViewById(R.id.singleclick_btn);
        TextView longPressTab = dialog.findViewById(R.id.longpress_btn);
        clickTab.setSelected(point.MultipointGestureType == 1);
        longPressTab.setSelected(point.MultipointGestureType == 2);
        TextView[] multi = {dialog.findViewById(R.id.gesture_title_text_1), dialog.findViewById(R.id.gesture_title_text_2),
                dialog.findViewById(R.id.gesture_title_text_3), dialog.findViewById(R.id.dialog_hint_2),
                dialog.findViewById(R.id.dialog_hint_1), dialog.findViewById(R.id.dialog_hint_3)};
        LinearLayout options = dialog.findViewById(R.id.linear_layout_1);
        LinearLayout range = dialog.findViewById(R.id.linear_layout_2);
        clickTab.setOnClickListener(new ClickTabListener(service, longPressTab, clickTab, multi[0], multi[1], multi[2],
                multi[3], multi[4], multi[5], options, range, multiTime, point));
        longPressTab.setOnClickListener(new LongPressTabListener(service, longPressTab, clickTab, multi[0], multi[1], multi[2],
                multi[3], multi[4], multi[5], options, range, multiTime, point));
        TextView time10 = dialog.findViewById(R.id.gesture_time_10);
        TextView time20 = dialog.findViewById(R.id.gesture_time_20);
        TextView time40 = dialog.findViewById(R.id.gesture_time_40);
        time10.setOnClickListener(new GestureTimeOption10Listener(service, time10, time20, time40, point));
        time20.setOnClickListener(new GestureTimeOption20Listener(service, time10, time20, time40, point));
        time40.setOnClickListener(new GestureTimeOption40Listener(service, time10, time20, time40, point));

        View confirm = dialog.findViewById(R.id.confirm_button);
        // The confirm button carries the point's position for the listener.
        confirm.setTag(point.Index);
        confirm.setOnClickListener(new EditPointConfirmListener(service, clickTab, longPressTab, point));
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new CancelEditClickListener(service));
        dialog.findViewById(R.id.close).setOnClickListener(new CloseDialogListener(service, dialog));
        dialog.findViewById(R.id.iv_help).setOnClickListener(new EditHelpClickListener(service));
        dialog.show();
    }

    /** A multi-point gesture: its two marks, without a line between them. */
    public PointBean showPointPair(WindowManager wm, LayoutInflater inflater, PointBean point, boolean show) {
        point.FloatView = addPointView(point.ViewX, point.ViewY, point.Index + 1);
        point.FloatView1 = addPointView(point.ViewX1, point.ViewY1, point.Index + 1);
        return point;
    }

    /** After an edit: the shown points get their overlays and numbers again. */
    public void updatePointViews(boolean autoHide) {
        refreshFloatViews(firstVisiblePosition, endIndex);
        pointAdapter.notifyDataSetChanged();
    }

    /** A tapped point overlay: its tip under it (edit, delete, close), the point marked while the tip is shown. */
    public void showTip(View pointView, WindowManager.LayoutParams pointParams) {
        PointBean point = null;
        for (PointBean p : currentProject.Points) {
            if (p.FloatView == pointView || p.FloatView1 == pointView) {
                point = p;
            }
        }
        // Only one tip is shown at a time. While overlayView holds a view (an open tip, or in
        // recording mode the recording layer), a tap on a mark does nothing.
        if (point == null || overlayView != null) {
            return;
        }
        ImageView icon = pointView.findViewById(R.id.icon);
        TextView label = pointView.findViewById(R.id.text);
        setToggleStyle(icon, label, false);
        View.OnClickListener[] actions = {
                new PointEditListener(this, icon, label, windowManager),
                new PointDeleteListener(this, icon, label, point, windowManager),
                new RemoveFloatClickListener(this, icon, label, windowManager)};
        String[] names = {"编辑", "删除", "关闭"};
        LinearLayout tip = new LinearLayout(this);
        tip.setBackgroundResource(R.color.white);
        for (int i = 0; i < actions.length; i++) {
            TextView item = new TextView(this);
            item.setText(names[i]);
            item.setPadding(24, 16, 24, 16);
            // Each tip entry carries the point's position, which its listener uses to find the
            // point.
            item.setTag(point.Index);
            item.setOnClickListener(actions[i]);
            tip.addView(item);
        }
        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT, 0);
        params.x = pointParams.x;
        // The tip opens 32 dp below the mark's top-left corner, which is 64 px at density 2.
        params.y = pointParams.y + AppUtils.dpToPx(this, 32);
        overlayView = tip;
        windowManager.addView(tip, params);
    }

    /** A point overlay's look: selected (orange) while its tip is shown, normal (blue) when on is true. */
    public void setToggleStyle(ImageView icon, TextView label, boolean on) {
        // Passing false gives the selected look (orange icon, black text).
        icon.setImageResource(on ? R.color.text_blue : R.color.little_view_alternate_left);
        label.setTextColor(getColor(on ? R.color.white : R.color.black));
    }

    /** Opens the help article with this id (the window's help is "6"). */
    public static void loadTutorialList(RecordingService service, String id) {
        String api = RequestSigner.buildSignedUrl("/api/app/v2/use/tutorial/article/list/" + id, new HashMap<String, String>());
        Request request = new GetRequest<>(api);
        request.tag("TutorialList");
        request.execute(new ArticleOpenCallback(service));
    }
}
