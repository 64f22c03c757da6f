/*
 * Shows one stored script, named by the "fileName" intent extra, and lets the user edit, delete,
 * share, run or record it. The script is a JSON file in app-private storage. Optional sibling
 * files named fileName plus ".png" (the chosen app's icon) and ".mp4" (a demo video) sit beside
 * it. Each title, description, update-note or app edit rewrites the script file, and for most
 * edits also its entry in "scriptlist.txt". Run and share both pass through checkPlaceInfo before
 * acting. Recording checks overlay and accessibility permissions, then broadcasts a status query
 * and waits briefly for StatusReceiver before starting RecordingService.
 */
package com.torsatra.shudaxia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.util.AppUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import app.ui.adapter.UpdateRecordAdapter;
import app.callback.DatabaseUpgradeHelper;
import app.callback.VideoPlayToggleListener;
import app.dialog.ShareInfoCallback;
import app.callback.ShareTokenCallback;
import app.callback.VideoPreparedListener;
import com.app.core.callback.VideoSurfaceCallback;
import app.dialog.AccessibilityDialog;
import app.dialog.AppListDialog;
import app.dialog.LoginPopup;
import app.dialog.PermissionPopup;
import app.dialog.ScriptDeleteDialog;
import app.dialog.SharePopupWindow;
import app.dialog.TipDialog;
import app.dialog.VipExperienceDialog;
import app.net.json.BaseJsonCallback;
import app.filter.AccessibilityUtils;
import app.filter.DebouncedClickListener;
import app.filter.RequestSigner;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.DB.DaoMaster;
import com.torsatra.shudaxia.DB.DaoSession;
import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.PlaceInfoData;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.torsatra.shudaxia.bean.ScriptData;
import com.torsatra.shudaxia.bean.ScriptUpdateRecordBean;
import com.torsatra.shudaxia.service.AutoClickService;
import com.torsatra.shudaxia.service.RecordingService;
import com.tencent.mmkv.MMKV;
import com.widget.progress.hud.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/* 脚本详情界面 */
public class ScriptDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 脚本信息类
     */
    public ScriptBean scriptBean;

    /**
     * Hidden at creation and shown only once the script file is found and read.
     */
    public NestedScrollView scrollView;

    public ImageView deleteButton;

    public ImageView previewImage;

    public TextView descriptionView;

    public TextView versionView;

    public TextView appVersionView;

    public TextView phoneModelView;

    public TextView resolutionView;

    public TextView phoneStatusView;

    public TextView phoneStatusHeightView;

    public TextView navBarHeightView;

    public TextView updateTimeView;

    public TextView appNameView;

    public ImageView appIconView;

    public RecyclerView updateRecyclerView;

    public UpdateRecordAdapter updateRecordAdapter;

    public RelativeLayout contentLayout;

    public RelativeLayout actionLayout;

    public RelativeLayout anchorLayout;

    public LinearLayout playLayout;

    public SeekBar progressSeekBar;

    /**
     * Created only when a ".mp4" sibling exists and stays null otherwise, which is why onPause and
     * onDestroy null-check it.
     */
    public MediaPlayer mediaPlayer;

    public SurfaceView surfaceView;

    public LoginPopup loginPopup;

    /**
     * Created lazily by checkAndStartRecording. onActivityResult null-checks it because the
     * settings screens can return before any recording attempt.
     */
    public PermissionPopup recordPopup;

    public TextView recordModeOneView;

    /**
     * Created by the share branch of checkPlaceInfo. messageHandler dismisses it on message 1, so
     * a share request must come first.
     */
    public LoadingDialog progressDialog;

    public CountDownTimer countdownTimer;

    public TextView recordModeTwoView;

    /**
     * Either 1 or 2, set by the two record-mode views. It is passed to RecordingService as the
     * "TYPE" extra.
     */
    public int recordMode = 1;

    public TextView titleView;

    public TextView statusView;

    public TextView timeView;

    public TextView sourceView;

    public TextView shareButton;

    public TextView creationTimeView;

    public TextView numberView;

    public RelativeLayout videoLayout;

    public String shareKey;
    /**
     * 分享用的脚本标识：用户Id_文件名
     */
    public String userScriptKey;
    public String ossBucket;

    /**
     * Selects what showEditPopup titles and saves: 1 the title, 2 the description, 3 the update
     * record at selectedUpdateIndex. It must be set before the popup opens, and it is read again
     * when confirm is pressed.
     */
    public int editMode = 1;
    /**
     * 用户Id
     */
    public String userId;
    /**
     * Base name for the script file and its ".png", ".mp4" and ".db" siblings. It is also the
     * ScriptNumber matched in "scriptlist.txt" when that list is updated or pruned.
     */
    public String fileName;
    /**
     * 选中的更新记录位置
     */
    public int selectedUpdateIndex = 0;
    /**
     * A message whose what is 1 ends the share flow. It closes the upload dialog, records the
     * event and shows the share popup for scriptBean under userScriptKey. Any other what is
     * ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                progressDialog.dismiss();
                SensorsDataAPI.sharedInstance().track("success_get_link");
                SharePopupWindow sharePopupWindow = new SharePopupWindow(ScriptDetailsActivity.this);
                sharePopupWindow.bindScript(scriptBean, userScriptKey);
                sharePopupWindow.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                // When the share popup closes and a token is still stored, a signed GET to the
                // share endpoint is sent. Its reply is handled by ShareInfoCallback.
                sharePopupWindow.closeListener = () -> {
                    String token = MMKV.defaultMMKV().decodeString("Authorization");
                    if (!TextUtils.isEmpty(token)) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        HttpHeaders headers = new HttpHeaders();
                        headers.put("Authorization", token);
                        // The parameter map is empty, so the signed URL carries only what
                        // RequestSigner adds to the path.
                        String url = RequestSigner.buildSignedUrl("/api/app/v2/script/share", hashMap);
                        Request request = new GetRequest<>(url);
                        request.tag("info");
                        request.headers(headers);
                        request.execute(new ShareInfoCallback(ScriptDetailsActivity.this));
                    }
                };
            }
        }
    };
    /**
     * database, openHelper and daoSession are built once in onCreate; project is the row stored
     * for this fileName, or null.
     */
    public SQLiteDatabase database;
    public DaoMaster.DevOpenHelper openHelper;
    public DaoSession daoSession;
    public Project project = null;

    /**
     * Any broadcast with this action counts as a reply: the status value is only logged, so even 0
     * sets clickerStatusOk.
     */
    public class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("shudaxia.clicker.status".equals(intent.getAction())) {
                int status = intent.getIntExtra("status", 0);
                Log.i("TAG", "鼠大侠状态查询成功！-->" + status);
                clickerStatusOk = true;
            }
        }
    }

    public StatusReceiver statusReceiver = null;

    /**
     * Written by the receiver on the main thread and read by the polling thread in
     * startRecordingService; volatile makes the write visible to that loop.
     */
    public volatile boolean clickerStatusOk = false;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrip_details);
        ImageView backButton = findViewById(R.id.back_button);

        scrollView = findViewById(R.id.scroll_view);
        // The scroll, content and delete views start hidden and stay so when fileName is empty or
        // its file is missing.
        scrollView.setVisibility(View.GONE);

        titleView = findViewById(R.id.title);

        descriptionView = findViewById(R.id.description_view);

        versionView = findViewById(R.id.version_view);

        appVersionView = findViewById(R.id.app_version_view);

        phoneModelView = findViewById(R.id.phone_model_view);

        resolutionView = findViewById(R.id.resolution_view);

        phoneStatusView = findViewById(R.id.phone_status_view);

        phoneStatusHeightView = findViewById(R.id.status_height_view);

        navBarHeightView = findViewById(R.id.navigation_bar_height_view);

        updateTimeView = findViewById(R.id.last_update_time_view);

        creationTimeView = findViewById(R.id.creation_time_view);

        numberView = findViewById(R.id.number_view);

        // Update records are listed vertically; an adapter is attached only in showScript, and
        // only when the script has records.
        updateRecyclerView = findViewById(R.id.update_recycler_view);

        // 设置 RecyclerView 的布局管理器为 LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        updateRecyclerView.setLayoutManager(layoutManager);

        TextView runButton = findViewById(R.id.run_button);

        appNameView = findViewById(R.id.app_name_view);

        appIconView = findViewById(R.id.app_icon_view);

        runButton.setOnClickListener(this);

        contentLayout = findViewById(R.id.content_layout);

        actionLayout = findViewById(R.id.action_layout);

        anchorLayout = findViewById(R.id.anchor_layout);

        recordModeOneView = findViewById(R.id.record_mode_one);

        recordModeTwoView = findViewById(R.id.record_mode_two);

        deleteButton = findViewById(R.id.delete_button);

        timeView = findViewById(R.id.time);

        statusView = findViewById(R.id.status_view);

        playLayout = findViewById(R.id.play_layout);
        // 示例图片
        previewImage = findViewById(R.id.example_pic);

        videoLayout = findViewById(R.id.video_layout);

        shareButton = findViewById(R.id.share_button);

        sourceView = findViewById(R.id.source_view);

        shareButton.setOnClickListener(this);

        // Picking an app replaces the shown icon and name, stores the name in scriptBean, and
        // saves the icon as fileName plus ".png", which onCreate reads back on the next visit.
        findViewById(R.id.random_appicon_view).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                AppListDialog manageDialog = new AppListDialog(ScriptDetailsActivity.this);
                manageDialog.displayAppList(1);
                manageDialog.listener = info -> {
                    // An entry with an empty name changes nothing and writes nothing.
                    if (!TextUtils.isEmpty(info.getName())) {
                        appIconView.setImageDrawable(info.getDrawable());
                        appNameView.setText(info.getName());
                        scriptBean.setUsingAppName(info.getName());
                        if (info.getDrawable() != null) {
                            Bitmap bitmap = AppUtils.drawableToBitmap(info.getDrawable());
                            String imgName = fileName + ".png";
                            // 保存应用图标
                            try {
                                FileOutputStream out = ScriptDetailsActivity.this.openFileOutput(imgName, MODE_PRIVATE);
                                // The stream is closed whether or not compress succeeds.
                                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                    out.flush();
                                }
                                out.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The update time is stamped as "yyyy-MM-dd HH:mm:ss". The script file and
                        // its entry in "scriptlist.txt" are then rewritten, so both show the new
                        // app.
                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String time = dateFormat.format(new Date(System.currentTimeMillis()));
                        scriptBean.setScriptUpdateTime(time);
                        writeFile(fileName, toJson(scriptBean));
                        updateScriptList(ScriptDetailsActivity.this);
                    }
                };
            }
        });
        findViewById(R.id.title_layout).setOnClickListener(this);
        findViewById(R.id.description_layout).setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        recordModeOneView.setOnClickListener(this);
        recordModeTwoView.setOnClickListener(this);

        contentLayout.setVisibility(View.GONE);

        deleteButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        userId = MMKV.defaultMMKV().decodeString("UserId");

        // 要读取的文件名
        fileName = getIntent().getStringExtra("fileName");
        // For userId "42" and fileName "abc" this gives "42_abc", the key handed to the share
        // popup.
        userScriptKey = userId + "_" + fileName;
        // With no fileName nothing is loaded: scriptBean stays null and no project is looked up.
        if (!TextUtils.isEmpty(fileName)) {
            try {
                File file = new File(getFilesDir().getAbsolutePath(), fileName);
                if (!file.exists()) {
                    Log.i("vvvv", "!file.exists()");
                } else {
                    scrollView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    FileInputStream fis = openFileInput(fileName);
                    // The buffer is sized from available() and filled by a single read; the text
                    // is decoded as UTF-8, matching how writeFile stores it.
                    int length = fis.available();
                    Log.i("llllllllength->", "" + length);
                    byte[] buffer = new byte[length];
                    int readLen = fis.read(buffer);
                    String text = new String(buffer, 0, readLen, "utf-8");
                    // scriptBean is set only when the file has text. The title, description and
                    // share handlers use it without a null check.
                    if (!TextUtils.isEmpty(text)) {
                        Gson gson = new Gson();
                        scriptBean = gson.fromJson(text, ScriptBean.class);
                        showScript(scriptBean);
                    }
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 加载 应用图标的图片
            try {
                File file = new File(getFilesDir().getAbsolutePath(), fileName + ".png");
                if (!file.exists()) {
                    Log.i("vvvv", "!file.exists()");
                } else {
                    // A zero-length read leaves the icon view as the layout set it.
                    FileInputStream fis = openFileInput(fileName + ".png");
                    int length = fis.available();
                    byte[] buffer = new byte[length];
                    int readLen = fis.read(buffer);
                    if (readLen > 0) {
                        Drawable drawable = AppUtils.bytesToDrawable(buffer);
                        appIconView.setImageDrawable(drawable);
                    }
                    fis.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 在同目录下是不是有对应的mp4
            File file = new File(getFilesDir().getAbsolutePath(), fileName + ".mp4");
            if (file.exists()) {
                videoLayout.setVisibility(View.VISIBLE);
                progressSeekBar = findViewById(R.id.progressbar);
                surfaceView = findViewById(R.id.examplce_video);
                mediaPlayer = new MediaPlayer();

                // 给播放按钮和视频添加点击事件
                playLayout.setOnClickListener(new VideoPlayToggleListener(ScriptDetailsActivity.this));
                surfaceView.getHolder().addCallback(new VideoSurfaceCallback(this));

                AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                mediaPlayer.setAudioAttributes(audioAttributes);
                // 设置视频资源路径
                String videoPath = getFilesDir().getAbsolutePath() + "/" + fileName + ".mp4";
                try {
                    mediaPlayer.setDataSource(videoPath);
                    // prepare() blocks until the file is ready; a failure is only logged, leaving
                    // the player unprepared.
                    mediaPlayer.prepare(); // 准备播放
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.setOnPreparedListener(new VideoPreparedListener(ScriptDetailsActivity.this));
            } else {
                videoLayout.setVisibility(View.GONE);
            }
        }
        // 初始化弹出框
        loginPopup = new LoginPopup(this);
        try {
            statusReceiver = new StatusReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("shudaxia.clicker.status");
            // A registration failure is logged and not rethrown, so the screen still opens;
            // recording would then never see a status reply.
            AppUtils.registerAppReceiver(this, statusReceiver, intentFilter);
        } catch (Exception e) {
            String msg = "鼠大侠注册广播失败:" + e.getMessage();
            Log.e("TAG", msg);
        }
        if (openHelper == null) {
            // Opens "sdx.db" through the upgrade helper; the writable database then backs a single
            // DaoSession.
            openHelper = new DatabaseUpgradeHelper(ScriptDetailsActivity.this, this, "sdx.db");
        } else {
            Log.i("oldVersion", "-->>>mHelper!=null");
        }
        if (database == null) {
            database = openHelper.getWritableDatabase();
        }
        // 初始化Dao
        DaoMaster daoMaster = new DaoMaster(database);
        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
        if (!TextUtils.isEmpty(fileName)) {
            // When a project is stored for this script, its JSON is rewritten to fileName plus
            // ".db" on every visit; the delete flow removes that file again.
            project = ProjectUtils.getProject(daoSession, fileName);
            if (project != null) {
                String dbContent = toJson(project);
                writeFile(fileName + ".db", dbContent);
            }
        }
    }

    /**
     * Only pauses playback; the player is kept and is released in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Cancels the timer if set, stops and releases the player, unregisters the status receiver and
     * closes the database helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        unregisterReceiver(statusReceiver);
        openHelper.close();
    }

    /**
     * Resolves the name under the files directory and returns false, without error, for a missing
     * name or a directory. The delete flow relies on this for siblings that were never created.
     */
    @Override
    public boolean deleteFile(String name) {
        File file = new File(getFilesDir().getAbsolutePath(), name);
        boolean exist = file.isFile() && file.exists();
        if (exist) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Codes 1000 and 1001 mark returns from the overlay and accessibility settings. Whichever
     * returned, recording starts once both grants hold; otherwise the permission popup refreshes
     * its state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTION_MANAGE_OVERLAY_PERMISSION Value: 1000
        // ACTION_ACCESSIBILITY_SETTINGS 1001
        if (requestCode == 1000 || requestCode == 1001) {
            // The accessibility check is given the service as package name, "/", then
            // AutoClickService's canonical class name.
            String serviceName = getPackageName() + "/" + AutoClickService.class.getCanonicalName();
            // 1、检测权限  ACTION_MANAGE_OVERLAY_PERMISSION
            if (requestCode == 1000) {
                // 判断用户是否开启
                if (AccessibilityUtils.hasOverlayPermission(ScriptDetailsActivity.this)) {
                    // 成功开启
                    SensorsDataAPI.sharedInstance().track("hadManageOverlay_success");
                }
            }

            if (requestCode == 1001) {
                if (AccessibilityUtils.isAccessibilityServiceEnabled(ScriptDetailsActivity.this, serviceName)) {
                    // 无障碍引导界面---成功开启
                    SensorsDataAPI.sharedInstance().track("accessibilityService_success");
                } else {
                    // 未开启成功，弹出无障碍引导弹框
                    AccessibilityDialog accessibilityDialog = new AccessibilityDialog();
                    accessibilityDialog.commitFragment(getSupportFragmentManager().beginTransaction(), "accessibilityDialog");
                }
            }
            if (AccessibilityUtils.hasOverlayPermission(ScriptDetailsActivity.this) && AccessibilityUtils.isAccessibilityServiceEnabled(ScriptDetailsActivity.this, serviceName)) {
                if (recordPopup != null) {
                    recordPopup.dismiss();
                }
                startRecordingService();
            } else {
                if (recordPopup != null) {
                    recordPopup.refreshStatus();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String token = MMKV.defaultMMKV().decodeString("Authorization");
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.title_layout:  // 点击的是标题编辑栏
                editMode = 1;
                // The title box is 40 dp high and the description box 56 dp; the keyboard is then
                // raised after a short delay.
                showEditPopup(contentLayout, scriptBean.getScriptTitle(), 40);
                showKeyboard();
                break;
            case R.id.description_layout:
                editMode = 2;
                showEditPopup(contentLayout, scriptBean.getScriptDescribe(), 56);
                showKeyboard();
                break;

            case R.id.delete_button:
                ScriptDeleteDialog scriptDeleteDialog = new ScriptDeleteDialog();
                scriptDeleteDialog.callback = new ScriptDeleteDialog.DeleteCallback() {
                    @Override
                    public void callback() {
                        // The script's files go, its project in sdx.db, and its entry in scriptlist.txt.
                        for (String suffix : new String[]{"", ".png", ".mp4", ".db"}) {
                            deleteFile(fileName + suffix);
                        }
                        if (project != null) {
                            // The project's points are deleted in one transaction before the
                            // project row itself.
                            daoSession.getPointBeanDao().deleteInTx(project.getPoints());
                            daoSession.getProjectDao().delete(project);
                        }
                        // The list is parsed straight from the stream, and every entry whose
                        // ScriptNumber equals fileName is dropped before the list is rewritten.
                        try (FileInputStream fis = openFileInput("scriptlist.txt")) {
                            ScriptData scriptData = new Gson().fromJson(new InputStreamReader(fis, "utf-8"), ScriptData.class);
                            scriptData.getScriptList().removeIf(item -> fileName.equals(item.getScriptNumber()));
                            writeScriptList(toJson(scriptData));
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                };
                scriptDeleteDialog.commitFragment(getSupportFragmentManager().beginTransaction(), "mEDeleteScriptDialog");
                break;
            case R.id.share_button: // 分享按钮
                // 是否用户登录态  未登录弹出登陆框
                SensorsDataAPI.sharedInstance().track("home_page_share_script");
                // Logged-in users go through checkPlaceInfo(2); others get the login popup
                // instead.
                if (!TextUtils.isEmpty(token)) {
                    // 是否有效期内
                    checkPlaceInfo(2);
                } else {
                    loginPopup.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }
                break;
            case R.id.run_button: // 点击的是运行按钮
                // 是否用户登录态  未登录弹出登陆框
                if (!TextUtils.isEmpty(token)) {
                    checkPlaceInfo(1);
                } else {
                    loginPopup.showAtLocation(anchorLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }
                // Tracked whether or not the user was logged in.
                SensorsDataAPI.sharedInstance().track("run_script");
                break;
            case R.id.record_mode_one:
                recordMode = 1;
                checkAndStartRecording();
                break;
            case R.id.record_mode_two:
                recordMode = 2;
                checkAndStartRecording();
                break;
            default:
                break;
        }
    }

    /**
     * 检查有效期后执行操作  type 1:运行  2:分享
     */
    public final void checkPlaceInfo(int type) {
        String token = MMKV.defaultMMKV().decodeString("Authorization");
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, String> hashMap = new HashMap<>();
            HttpHeaders headers = new HttpHeaders();
            headers.put("Authorization", token);
            String url = RequestSigner.buildSignedUrl("/api/app/v2/place/info", hashMap);
            Request request = new GetRequest<>(url);
            request.tag("info");
            request.headers(headers);
            request.execute(new BaseJsonCallback<BaseResult<PlaceInfoData>>() {
                @Override
                public void onError(Response<BaseResult<PlaceInfoData>> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<BaseResult<PlaceInfoData>> response) {
                    if (response.code() == 200) {
                        // 成功获取
                        if (response.body().data != null) {
                            // 是否有有效期
                            MMKV.defaultMMKV().encode("IsVipExperience", response.body().data.isIs_vip_expire());
                            MMKV.defaultMMKV().encode("EffectivePlace", true);
                            // 判断其有效期
                            if (MMKV.defaultMMKV().decodeBool("IsVipExperience", false)) {
                                VipExperienceDialog vipExperienceDialog = new VipExperienceDialog();
                                vipExperienceDialog.commitFragment(getSupportFragmentManager().beginTransaction(), "vipExperienceDialog");
                            } else {
                                if (type == 1) {
                                    // 点击运行按钮时
                                    contentLayout.setVisibility(View.GONE);
                                    actionLayout.setVisibility(View.VISIBLE);
                                    anchorLayout.setVisibility(View.VISIBLE);

                                } else if (type == 2) {
                                    // 分享按钮：获取上传凭证
                                    String ossToken = MMKV.defaultMMKV().decodeString("Authorization");
                                    if (!TextUtils.isEmpty(ossToken)) {
                                        HashMap<String, String> tokenParams = new HashMap<>();
                                        HttpHeaders tokenHeaders = new HttpHeaders();
                                        tokenHeaders.put("Authorization", ossToken);
                                        String tokenUrl = RequestSigner.buildSignedUrl("/api/app/v2/script/oss/token", tokenParams);
                                        Request tokenRequest = new GetRequest<>(tokenUrl);
                                        tokenRequest.tag("info");
                                        tokenRequest.headers(tokenHeaders);
                                        // The upload token reply goes to ShareTokenCallback with
                                        // this activity.
                                        tokenRequest.execute(new ShareTokenCallback(ScriptDetailsActivity.this));
                                    }
                                    // 显示指示器
                                    progressDialog = new LoadingDialog(ScriptDetailsActivity.this);
                                    progressDialog.setLabel("正在努力上传中..");
                                    progressDialog.show();
                                }
                            }
                        }
                    } else {
                        // 展示token过期
                        // 清除本地登录缓存
                        TipDialog tipDialog = new TipDialog();
                        tipDialog.commitFragment(getSupportFragmentManager().beginTransaction(), "");
                        // Logging out here means writing empty strings to the stored identity and
                        // token keys and false to EffectivePlace, so later clicks see no token.
                        MMKV.defaultMMKV().encode("Nickname", "");
                        MMKV.defaultMMKV().encode("UserId", "");
                        MMKV.defaultMMKV().encode("UserHeadUrl", "");
                        MMKV.defaultMMKV().encode("Authorization", "");
                        MMKV.defaultMMKV().encode("ExpiresTime", "");
                        MMKV.defaultMMKV().encode("EffectivePlace", false);
                    }
                }
            });
        }
    }

    /**
     * The update-record row actions of the shown script; the row listeners reach the activity and
     * the script through it.
     */
    public abstract class UpdateRecordHandler implements UpdateRecordAdapter.OnRecordActionListener {
        public final ScriptDetailsActivity activity = ScriptDetailsActivity.this;
        public final ScriptBean script;

        public UpdateRecordHandler(ScriptBean script) {
            this.script = script;
        }
    }

    @SuppressLint("StringFormatInvalid")
    public final void showScript(ScriptBean scriptBean) {
        titleView.setText(scriptBean.getScriptTitle());
        if (!TextUtils.isEmpty(scriptBean.getScriptDescribe())) {
            descriptionView.setText(scriptBean.getScriptDescribe());
        } else {
            descriptionView.setText("未添加脚本说明");
        }

        if (!TextUtils.isEmpty(scriptBean.getUsingAppName())) {
            appNameView.setText(scriptBean.getUsingAppName());
        }
        versionView.setText(scriptBean.getScriptVersion());
        appVersionView.setText(scriptBean.getAppVersion());
        phoneModelView.setText(scriptBean.getPhoneModel());
        resolutionView.setText(scriptBean.getPhoneResolution());
        phoneStatusView.setText(scriptBean.getPhoneStatus());
        phoneStatusHeightView.setText("" + scriptBean.getPhoneStatusHeight());

        navBarHeightView.setText("" + scriptBean.getPhoneNavigationBarHeight());
        updateTimeView.setText(scriptBean.getScriptUpdateTime());
        creationTimeView.setText(scriptBean.getScriptCreationTime());
        numberView.setText(scriptBean.getScriptNumber());
        sourceView.setText(scriptBean.getSourceOfScript());
        if (scriptBean.getScriptUpdateRecordList() != null && scriptBean.getScriptUpdateRecordList().size() > 0) {
            updateRecordAdapter = new UpdateRecordAdapter(this, scriptBean.getScriptUpdateRecordList());
            updateRecyclerView.setAdapter(updateRecordAdapter);
            updateRecordAdapter.onRecordActionListener = new UpdateRecordHandler(scriptBean) {
                @Override
                public void onEditListener(int position) {
                    // The index and mode must be set before showEditPopup, which reads both.
                    // Unlike the title and description edits, no keyboard is raised here.
                    selectedUpdateIndex = position;
                    editMode = 3;
                    ScriptUpdateRecordBean scriptUpdateRecordBean = scriptBean.getScriptUpdateRecordList().get(position);
                    showEditPopup(contentLayout, scriptUpdateRecordBean.getScriptUpdateDes(), 56);
                }

                @Override
                public void onRangeListener(int position) {
                    selectedUpdateIndex = position;
                    // CurVersion is true only when the first row, position 0, is chosen.
                    if (position == 0) {
                        MMKV.defaultMMKV().encode("CurVersion", true);
                    } else {
                        MMKV.defaultMMKV().encode("CurVersion", false);
                    }
                }
            };
        }
        // 在同目录下是不是有对应的mp4
        File file = new File(getFilesDir().getAbsolutePath(), fileName + ".mp4");
        if (!file.exists()) {
            Log.i("xxxxxxxxx", "文件不存在......");
        } else {
            Log.i("xxxxxxxxx", "Mp4文件存在");
            try {
                long fileSizes = getFileSize(file);
                String size = formatSize(fileSizes);
                Log.i("xxxxxxxxxx", size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Picks the largest unit below the size and formats it with "#.00". For example, 1536 is under
     * 1048576, so 1536 / 1024 = 1.5 gives "1.50KB". 500 gives "500.00B", and 0 returns "0B".
     */
    public static String formatSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 毫秒转为 mm:ss
     */
    public static String formatTime(int millis) {
        // 125000 ms gives 2 minutes, and (125000 % 60000) / 1000.0 = 5.0 floors to 5 seconds, so
        // the result is "02:05". Padding applies only below 10, so 100 minutes prints as "100:00".
        long minutes = millis / 60000;
        int seconds = (int) Math.floor(millis % 60000 / 1000.0);
        String prefix = (minutes < 10L ? "0" : "") + minutes + ":";
        return (seconds < 10 ? prefix + "0" : prefix) + seconds;
    }


    /**
     * Takes the size from available() on a new stream and returns 0 for a missing file.
     */
    public final long getFileSize(File f) throws IOException {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 封装 不同数据类型的弹层
     *
     * @param view                     依赖的view
     * @param originText               原始值
     * @param editHeightDp 输入框高度(dp)
     */
    public final void showEditPopup(View view, String originText, int editHeightDp) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = mLayoutInflater.inflate(R.layout.custom_edit_pop_window, null);
        PopupWindow mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));
        // ADJUST_RESIZE lets the popup shrink above the soft keyboard instead of being covered by
        // it.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        EditText editText = popView.findViewById(R.id.custom_edittext);
        editText.requestFocus();
        if (!TextUtils.isEmpty(originText)) {
            editText.setText(originText);
            editText.setSelection(originText.length());
        }
        int editHeight = AppUtils.dpToPx(ScriptDetailsActivity.this, editHeightDp);
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        layoutParams.height = editHeight;
        editText.setLayoutParams(layoutParams);

        // Tapping the backdrop closes the popup without saving.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView popTitleView = popView.findViewById(R.id.pop_title);
        TextView confirmButton = popView.findViewById(R.id.confirm_button);
        if (editMode == 1) {
            popTitleView.setText("修改 脚本名称");
        } else if (editMode == 2) {
            popTitleView.setText("修改 脚本说明");
        } else if (editMode == 3) {
            popTitleView.setText("修改 更新说明");
        }
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is taken when the popup opens, so a save records the time it was opened,
        // not the time confirm was pressed.
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        // 注意这里还要 将其同步到本地
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editValue = editText.getText().toString();
                // 修改名字
                if (editMode == 1) {
                    titleView.setText(editValue);
                    scriptBean.setScriptTitle(editValue);
                    scriptBean.setScriptUpdateTime(time);
                    writeFile(fileName, toJson(scriptBean));
                    updateScriptList(ScriptDetailsActivity.this);
                } else if (editMode == 2) {
                    descriptionView.setText(editValue);
                    scriptBean.setScriptDescribe(editValue);
                    scriptBean.setScriptUpdateTime(time);
                    writeFile(fileName, toJson(scriptBean));
                    updateScriptList(ScriptDetailsActivity.this);
                } else if (editMode == 3) {
                    scriptBean.setScriptUpdateTime(time);
                    scriptBean.getScriptUpdateRecordList().get(selectedUpdateIndex).setScriptUpdateDes(editValue);
                    updateRecordAdapter.records = scriptBean.getScriptUpdateRecordList();
                    updateRecordAdapter.notifyDataSetChanged();
                    writeFile(fileName, toJson(scriptBean));
                }
                // Runs for every mode, so the shown update time changes even when no mode branch
                // ran.
                updateTimeView.setText(time);
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 方法：调起软键盘
     */
    public final void showKeyboard() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //调用系统输入法
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 10);
    }

    /**
     * 将修改后的脚本写回脚本列表文件
     */
    public static void updateScriptList(ScriptDetailsActivity activity) {
        try {
            File file = new File(activity.getFilesDir().getAbsolutePath(), "scriptlist.txt");
            if (file.exists()) {
                FileInputStream fis = activity.openFileInput("scriptlist.txt");
                int length = fis.available();
                byte[] buffer = new byte[length];
                int readLen = fis.read(buffer);
                String text1 = new String(buffer, 0, readLen, "utf-8");
                if (!TextUtils.isEmpty(text1)) {
                    Gson gson = new Gson();
                    ScriptData scriptData = gson.fromJson(text1, ScriptData.class);
                    if (scriptData != null && scriptData.getScriptList() != null && scriptData.getScriptList().size() > 0) {
                        ArrayList<ScriptBean> copy = new ArrayList<>();
                        for (ScriptBean itemScript : scriptData.getScriptList()) {
                            if (itemScript.getScriptNumber().equals(activity.fileName)) {
                                copy.add(activity.scriptBean);
                            } else {
                                copy.add(itemScript);
                            }
                        }
                        scriptData.setScriptList(copy);
                        text1 = toJson(scriptData);
                        activity.writeScriptList(text1);
                    }
                }
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of as
     * "$ref" markers, which the Gson reads in this class would not resolve.
     */
    public static String toJson(Object object) {
        SerializerFeature[] serializerFeatures = {SerializerFeature.DisableCircularReferenceDetect};
        return JSON.toJSONString(object, SerializeConfig.globalInstance, null,
                null, JSON.DEFAULT_GENERATE_FEATURE, serializerFeatures);
    }


    /**
     * 实现文件写操作
     */
    public final void writeScriptList(String text) {
        try {
            FileOutputStream fos = openFileOutput("scriptlist.txt",
                    Context.MODE_PRIVATE);
            fos.write(text.getBytes("utf-8"));
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 实现文件写操作
     */
    public final void writeFile(String fileName, String text) {
        try {
            FileOutputStream fos = openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            fos.write(text.getBytes("utf-8"));
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查和开始录制
     */
    public final void checkAndStartRecording() {
        if (recordPopup == null) {
            recordPopup = new PermissionPopup(ScriptDetailsActivity.this);
        }
        String serviceName = getPackageName() + "/" + AutoClickService.class.getCanonicalName();
        if (AccessibilityUtils.hasOverlayPermission(ScriptDetailsActivity.this) && AccessibilityUtils.isAccessibilityServiceEnabled(ScriptDetailsActivity.this, serviceName)) {
            startRecordingService();
        } else {
            recordPopup.showAtLocation(anchorLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 检测鼠大侠状态后启动录制服务
     */
    public final void startRecordingService() {
        // 检测鼠大侠的运行状态
        clickerStatusOk = false;
        Intent broadcastIntent = new Intent("shudaxia.clicker.action");
        broadcastIntent.putExtra("type", "status");
        sendBroadcast(broadcastIntent);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int max = 5;
                boolean success = false;
                int trys = 0;
                while (trys < max) {
                    if (clickerStatusOk) {
                        success = true;
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                    trys += 1;
                }
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the service is not paused, it is started fresh; when paused
                            // with its overlay showing, the user is told it is running; when
                            // paused without the overlay, it is stopped and started again.
                            if (!RecordingService.isPaused) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setClass(ScriptDetailsActivity.this, RecordingService.class);
                                    // 编辑按钮 1 还是录制按钮 2
                                    intent.putExtra("TYPE", recordMode);
                                    intent.putExtra("curProjectName", fileName);
                                    // From API 26 a service started this way has to be started as
                                    // a foreground service; older versions use a plain start.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(intent);
                                    } else {
                                        startService(intent);
                                    }
                                    // After the service starts, "Run" is set false and the task is
                                    // sent to the back before this screen finishes.
                                    MMKV.defaultMMKV().encode("Run", false);
                                    moveTaskToBack(true);
                                    finish();
                                } catch (Exception e) {
                                    Toast.makeText(ScriptDetailsActivity.this, "启动失败， 请提交问题反馈来协助我们解决此问题", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (RecordingService.isOverlayShown) {
                                    Toast.makeText(ScriptDetailsActivity.this, "服务正在运行中", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent serviceIntent = new Intent();
                                    Intent stopIntent = new Intent(ScriptDetailsActivity.this, RecordingService.class);
                                    stopService(stopIntent);
                                    // 然后再进行新建
                                    serviceIntent.setClass(ScriptDetailsActivity.this, RecordingService.class);
                                    // 编辑按钮 1 还是录制按钮 2
                                    serviceIntent.putExtra("TYPE", recordMode);
                                    serviceIntent.putExtra("curProjectName", fileName);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(serviceIntent);
                                    } else {
                                        startService(serviceIntent);
                                    }
                                    MMKV.defaultMMKV().encode("Run", false);
                                    moveTaskToBack(true);
                                    finish();
                                }
                            }
                        }
                    });
                } else {
                    // No reply within the polling window shows the accessibility guide dialog
                    // instead of starting the service.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AccessibilityDialog accessibilityDialog = new AccessibilityDialog();
                            accessibilityDialog.commitFragment(getSupportFragmentManager().beginTransaction(), "accessibilityDialog");
                        }
                    });
                }
            }
        }).start();
    }
}
