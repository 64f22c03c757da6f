/*
 * Runs the home screen: it lists saved scripts from scriptlist.txt and server default scripts,
 * keeps the drawer's tips and VIP badge up to date from the account endpoint, and starts the
 * record, new-script, import and share flows. When logged in, starting the floating window runs
 * fetchPlaceInfo(1), then checkAccessibility, then startRecordingService, which waits for the
 * click service to answer a broadcast before starting RecordingService with pendingAction and
 * runProjectName. Sharing uploads info.json and then the script's .db file to OSS; importing
 * fetches an OSS token, then posts the share code. Steps of one flow pass data through public
 * fields, and numbered handler messages drive later steps. Being logged in means a non-empty MMKV
 * "Authorization" value.
 */
package com.torsatra.shudaxia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import base.util.AppUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lzy.okgo.request.base.Request;
import app.callback.DatabaseUpgradeHelper;
import app.callback.ImportCallback;
import app.callback.ImportTokenCallback;
import app.callback.MainShareTokenCallback;
import app.callback.MainProgressCallback;
import app.callback.MainVideoUploadCallback;
import app.callback.VipActivityCallback;
import app.callback.MainMenuActionListener;
import app.callback.LoginOrMemberGate;
import app.callback.AccessibilityCheckListener;
import app.callback.OnlineAccessibilityCheckListener;
import app.ui.adapter.ScriptAdapter;
import app.ui.adapter.ProfileAdapter;
import app.ui.adapter.HotScriptAdapter;
import app.dialog.VipExperienceDialog;
import app.dialog.VipGiftDialog;
import app.dialog.PermissionPopup;
import app.dialog.TrialExpiryFragment;
import app.dialog.HintFragment;
import app.dialog.SharePopupWindow;
import app.dialog.LoginPopup;
import app.dialog.QqGroupDialog;
import app.dialog.AccessibilityDialog;
import app.dialog.UpgradeProgressDialog;
import app.dialog.ShareCodeDialog;
import app.dialog.TipDialog;
import app.model.geom.LoginEvent;
import app.model.geom.ModifyScriptEvent;
import app.net.json.BaseJsonCallback;
import app.filter.RequestSigner;
import app.filter.AccessibilityUtils;
import common.util.StringHelper;
import com.widget.progress.hud.LoadingDialog;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.DB.DaoMaster;
import com.torsatra.shudaxia.DB.DaoSession;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.HotScriptData;
import com.torsatra.shudaxia.bean.HotScriptListData;
import com.torsatra.shudaxia.bean.PlaceInfoData;
import com.torsatra.shudaxia.bean.PointBeanInfo;
import com.torsatra.shudaxia.bean.ProjectDbInfo;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.torsatra.shudaxia.bean.ScriptData;
import com.torsatra.shudaxia.bean.ShareInfoData;
import com.torsatra.shudaxia.bean.UpdateData;
import com.torsatra.shudaxia.service.AutoClickService;
import com.torsatra.shudaxia.service.RecordingService;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.google.gson.Gson;

/**
 * One onClick serves every view registered in onCreate by switching on the view id; the same class
 * also subscribes to EventBus events and owns two broadcast receivers.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public DrawerLayout drawerLayout;

    public RelativeLayout rootLayout;
    public RecyclerView scriptListView;
    public LinearLayout scriptListContainer;
    public ProfileAdapter tipsAdapter;
    public RecordStartReceiver recordStartReceiver;
    public DaoMaster.DevOpenHelper dbHelper;
    public SQLiteDatabase database;
    public DaoSession daoSession;
    /**
     * What the next floating-window start is for; it is passed to RecordingService as "TYPE".
     * Values set here: 1 for a new or existing script, 2 for recording, 0 when login was opened
     * from import, the VIP badge or the banner, and 3 when login was opened from the gift dialog.
     * onLoginSuccess acts only on 2.
     */
    public int pendingAction = 1;
    /**
     * The project and its parsed point list that savePointsToDb writes to the database; both must
     * be set before handler message 3 arrives.
     */
    public Project currentProject = null;
    public ProjectDbInfo projectInfo;
    public int importMode = 0;
    public ClickerStatusReceiver clickerStatusReceiver = null;
    /**
     * Written by ClickerStatusReceiver on the main thread and read by the polling thread in
     * startRecordingService; volatile makes that write visible to the polling thread without
     * locking.
     */
    public volatile boolean clickerConnected = false;
    /**
     * The script being shared. shareScript sets it, and uploadScriptShare may replace it with the
     * copy read back from its stored file, so later upload steps see the updated URLs and user
     * fields.
     */
    public ScriptBean script;
    /**
     * File name handed to ScriptDetailsActivity when handler message 5 arrives.
     */
    public String scriptFileName;
    /**
     * The list last loaded by refreshScriptList; handler message 1 pushes it into scriptAdapter.
     */
    public ArrayList<ScriptBean> scripts;
    public TextView scriptListTitle;
    public ScriptAdapter scriptAdapter;
    public LoginPopup loginPopup;
    public ImageView vipBadge;
    public RecyclerView defaultScriptView;
    /**
     * Created on first use by checkAccessibility and kept, so onActivityResult can dismiss it or
     * refresh its status after the user returns from a settings screen.
     */
    public PermissionPopup accessibilityPopup;
    /**
     * Filled from hotscriptlist.txt by checkUpdate when that file exists and has content;
     * otherwise it stays an empty list.
     */
    public List<HotScriptData> hotScripts = new ArrayList<>();
    public int infoSize = 0;

    /**
     * Replaced by a new LoadingDialog at the start of each import and each share, so the handler
     * cases dismiss the one shown by the latest flow.
     */
    public LoadingDialog progressDialog;
    /**
     * When set, shareScript uploads with this client directly instead of fetching an OSS token
     * first.
     */
    public OSS ossClient;
    /**
     * Cleared when an import starts; handler message 4 shows a wrong-share-code toast if it is
     * still false four seconds later.
     */
    public boolean shareCodeValid;
    /**
     * The user id part of a share code, the text before its first underscore; importScript sends
     * it as origin_user_id.
     */
    public String originUserId;
    /**
     * Prefix of a share's object keys: "UserId_scriptNumber" after an upload, or the code the user
     * typed before an import, where importScript sends it as script_code.
     */
    public String scriptShareKey;
    /**
     * Bucket named in every PutObjectRequest in this class; it is read here but assigned
     * elsewhere.
     */
    public String ossBucket;

    /**
     * Taken from the config reply and passed as "Key" to the group dialog opened from the drawer.
     */
    public String qqGroupKey;
    /**
     * The script number that the next start of the floating window loads; "" starts a new script.
     */
    public String runProjectName = "";

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and every case below runs on the UI thread. Codes 1 to 8 each
     * finish a step of an import, share or save flow; within this class only code 8 is sent.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the current scripts list in the adapter, posts the import request and
                // closes the progress dialog.
                case 1:
                    scriptAdapter.scripts = scripts;
                    scriptAdapter.notifyDataSetChanged();
                    importScript(MainActivity.this);
                    progressDialog.dismiss();
                    break;
                // Posts the import request, rereads scriptlist.txt into a new adapter and closes
                // the progress dialog.
                case 2:
                    importScript(MainActivity.this);
                    refreshScriptList();
                    progressDialog.dismiss();
                    break;
                // Exceptions from the database write are only printed, so a failed save shows
                // nothing on screen.
                case 3:
                    try {
                        savePointsToDb(MainActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // Interval equals total and onTick is empty, so only onFinish matters: four
                    // seconds later it reports a bad code unless shareCodeValid was set meanwhile,
                    // then closes the dialog either way.
                    new CountDownTimer(4000,4000){

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!shareCodeValid)
                                Toast.makeText(MainActivity.this, "请输入正确的分享码", Toast.LENGTH_SHORT).show();

                            progressDialog.dismiss();
                        }
                    }.start();
                    break;
                // Opens the details screen for scriptFileName, which has to be set before this
                // message is sent.
                case 5:
                    progressDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, ScriptDetailsActivity.class);
                    intent.putExtra("fileName", scriptFileName);
                    startActivity(intent);
                    break;
                // msg.obj must carry a ScriptBean; the cast fails on anything else. Sharing then
                // opens its own new progress dialog after this one closes.
                case 6:
                    progressDialog.dismiss();
                    ScriptBean bean = (ScriptBean) msg.obj;
                    shareScript(MainActivity.this, bean);
                    break;
                // Upload finished: records an analytics event and shows the share sheet anchored
                // at the bottom left of the root layout.
                case 7:
                    SensorsDataAPI.sharedInstance().track("success_get_link");
                    progressDialog.dismiss();
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(MainActivity.this);
                    // Same key as the OSS object folder, e.g. UserId "42" and script number "7"
                    // give "42_7".
                    String keyCode = MMKV.defaultMMKV().decodeString("UserId") + "_" + MainActivity.this.script.getScriptNumber();
                    sharePopupWindow.bindScript(MainActivity.this.script, keyCode);
                    sharePopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    // Closing the sheet opens the share web page through fetchShareInfo.
                    sharePopupWindow.closeListener = new SharePopupWindow.OnCloseListener() {
                        @Override
                        public void onClose() {
                            fetchShareInfo();
                        }
                    };
                    break;
                case 8:
                    // A share upload failed.
                    progressDialog.dismiss();
                    Toast.makeText(MainActivity.this, "上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    public int dbSize = 0;
    public int iconSize = 0;

    /**
     * Serialises with fastjson's global config and its default generate features plus the one
     * below.
     */
    public static String toJson(Object object) {
        // With circular-reference detection off, an object referenced twice is written out in full
        // each time instead of as a "$ref" pointer.
        SerializerFeature[] features = {SerializerFeature.DisableCircularReferenceDetect};
        return JSON.toJSONString(object, SerializeConfig.globalInstance, null, null, JSON.DEFAULT_GENERATE_FEATURE, features);
    }

    /**
     * Opens the floating window with the script loaded, once the permissions are there.
     */
    public static void runScript(MainActivity activity, ScriptBean script) {
        // Mode 1 with the script number set loads that script; checkAccessibility is called
        // directly, without the account request in fetchPlaceInfo.
        activity.pendingAction = 1;
        activity.runProjectName = script.getScriptNumber();
        activity.checkAccessibility();
    }

    /**
     * 导入脚本
     */
    public static void startImportScript(MainActivity activity) {
        // Without a login token nothing happens, not even the progress dialog.
        String token = MMKV.defaultMMKV().decodeString("Authorization");
        if (!TextUtils.isEmpty(token)) {
            // Reset so the four-second check of message 4 passes only if this import marks the
            // code valid.
            activity.shareCodeValid = false;
            activity.progressDialog = new LoadingDialog(activity);
            activity.progressDialog.setLabel("正在导入中...");
            activity.progressDialog.show();

            HashMap<String, String> params = new HashMap<>();
            HttpHeaders headers = StringHelper.headers("Authorization", token);
            // Same signed OSS-token endpoint that shareScript uses; ImportTokenCallback receives
            // the reply and carries the import on.
            String url = RequestSigner.buildSignedUrl("/api/app/v2/script/oss/token", params);
            Request getRequest = new GetRequest<>(url);
            getRequest.tag("info");
            getRequest.headers(headers);
            getRequest.execute(new ImportTokenCallback(activity));
        }
    }

    /**
     * Shares a script. A cached OSS client is used directly; without one, a token is fetched first
     * and MainShareTokenCallback carries on the upload. With no login token the progress dialog stays
     * open.
     */
    public static void shareScript(MainActivity activity, ScriptBean bean) {
        // Stored first because uploadScriptShare, uploadIcon and handler message 7 all read this
        // field.
        activity.script = bean;
        SensorsDataAPI.sharedInstance().track("home_page_share_script");
        activity.progressDialog = new LoadingDialog(activity);
        activity.progressDialog.setLabel("正在上传中...");
        activity.progressDialog.show();

        // Both uploads start asynchronously and run side by side; only the info.json chain reports
        // success or failure to the user.
        if (activity.ossClient != null) {
            activity.uploadScriptShare(activity.ossClient);
            activity.uploadIcon(activity.ossClient);
        } else {
            String token = MMKV.defaultMMKV().decodeString("Authorization");
            if (!TextUtils.isEmpty(token)) {
                HashMap<String, String> params = new HashMap<>();
                HttpHeaders headers = StringHelper.headers("Authorization", token);
                String url = RequestSigner.buildSignedUrl("/api/app/v2/script/oss/token", params);
                Request getRequest = new GetRequest<>(url);
                getRequest.tag("info");
                getRequest.headers(headers);
                getRequest.execute(new MainShareTokenCallback(activity));
            }
        }
    }

    /**
     * Uploads the script's .png from the app's files directory to share/<key>/icon.png; success is
     * only logged and failure is ignored.
     */
    public final void uploadIcon(OSS oss) {
        String filePath = StringHelper.appendScriptNumber(script,
                new StringBuilder().append(getFilesDir().getAbsolutePath()).append("/"), ".png");
        String iconPath = getFilesDir().getAbsolutePath();
        StringBuilder builder = new StringBuilder();
        String iconName = StringHelper.appendScriptNumber(script, builder, ".png");
        File iconFile = new File(iconPath, iconName);
        // No icon file means no upload; uploadScriptShare sets iconUrl from the same existence
        // check.
        if(!iconFile.exists()){
            return;
        }
        // The key is "UserId_scriptNumber", the same one uploadScriptShare builds, so icon,
        // info.json and script.db land under one folder.
        String keyCode = MMKV.defaultMMKV().decodeString("UserId") + "_" + script.getScriptNumber();
        PutObjectRequest putObjectRequest = new PutObjectRequest(ossBucket,
                StringHelper.concat("share/", keyCode, "/icon.png"), filePath);

        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i("PutObject", "putPng->onSuccess");
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

            }
        });
    }

    /**
     * Rewrites the stored script file with share fields, uploads it as share/<key>/info.json, and
     * on success uploads the script's .db file as script.db, whose progress and completion go to
     * MainProgressCallback and MainVideoUploadCallback.
     */
    public final void uploadScriptShare(OSS oss) {
        String videoPath = getFilesDir().getAbsolutePath();
        StringBuilder builder = new StringBuilder();
        String videoName = StringHelper.appendScriptNumber(script, builder, ".mp4");
        File videoFile = new File(videoPath, videoName);
        String iconPath = getFilesDir().getAbsolutePath();
        StringBuilder iconBuilder = new StringBuilder();
        String iconName = StringHelper.appendScriptNumber(script, iconBuilder, ".png");
        File iconFile = new File(iconPath, iconName);
        // Stays 0 if the size cannot be read, which the checks below treat as no video.
        long fileSize = 0;
        try {
            fileSize = getFileSize(videoFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String keyCode = MMKV.defaultMMKV().decodeString("UserId") + "_" + script.getScriptNumber();
        // Neither a non-empty video nor an icon: the in-memory script is stamped with empty URLs,
        // the current user id and nickname and the share time, then written over its file.
        // Example: no .mp4 and no .png gives both URLs "".
        if ((!videoFile.exists() || fileSize <= 0) && !iconFile.exists()) {
            script.setVideoUrl("");
            script.setIconUrl("");
            script.setUserId(MMKV.defaultMMKV().decodeString("UserId"));
            script.setUserName(MMKV.defaultMMKV().decodeString("Nickname"));
            if (TextUtils.isEmpty(script.getUsingAppName())) {
                script.setUsingAppName("");
            }
            script.setScriptShareTime(System.currentTimeMillis());
            writeScriptFile(script.getScriptNumber(), toJson(script));
        } else {
            // Otherwise the stored script file is the source; if it does not exist the method
            // returns before any upload starts.
            try {
                String filePath = getFilesDir().getAbsolutePath();
                String fileName = script.getScriptNumber();
                File file = new File(filePath, fileName);
                if (!file.exists()) {
                    return;
                }

                // The whole file is read with one call into a buffer sized by available().
                FileInputStream fis = openFileInput(script.getScriptNumber());
                byte[] buffer = new byte[fis.available()];
                int length = fis.read(buffer);
                String resultStr = new String(buffer, 0, length, "utf-8");
                if (!TextUtils.isEmpty(resultStr)) {
                    ScriptBean scriptData = new Gson().fromJson(resultStr, ScriptBean.class);
                    // The field now holds the stored copy, so changes made only to the earlier
                    // in-memory object are replaced.
                    script = scriptData;
                    // Example: key "42_7" with a 1000-byte video gives "/share/42_7/video.mp4"; a
                    // zero-byte video leaves videoUrl empty even if the file exists.
                    if (videoFile.exists() && fileSize > 0) {
                        script.setVideoUrl("/share/" + keyCode + "/video.mp4");
                    } else {
                        script.setVideoUrl("");
                    }

                    if (iconFile.exists()) {
                        script.setIconUrl("/share/" + keyCode + "/icon.png");
                    } else {
                        script.setIconUrl("");
                    }

                    script.setUserId(MMKV.defaultMMKV().decodeString("UserId"));
                    script.setUserName(MMKV.defaultMMKV().decodeString("Nickname"));
                    // An absent app name is stored as "", so the written JSON carries an empty
                    // string instead of leaving the field out.
                    if (TextUtils.isEmpty(scriptData.getUsingAppName())) {
                        script.setUsingAppName("");
                    }
                    script.setScriptShareTime(System.currentTimeMillis());
                    writeScriptFile(script.getScriptNumber(), toJson(script));
                }

                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Uploads the file at filesDir/<script number> as it is on disk, i.e. the version
        // rewritten above.
        PutObjectRequest putObjectRequest = new PutObjectRequest(ossBucket,
                StringHelper.concat("share/", keyCode, "/info.json"), getFilesDir().getAbsolutePath() + "/" + script.getScriptNumber());

        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Kept on the activity for later steps; it is also the folder part of the
                // script.db key.
                scriptShareKey = MMKV.defaultMMKV().decodeString("UserId") + "_" + script.getScriptNumber();
                PutObjectRequest putObjectRequest = new PutObjectRequest(ossBucket,
                        StringHelper.appendToString(new StringBuilder().append("share/"), scriptShareKey, "/script.db"),
                        StringHelper.appendScriptNumber(script, new StringBuilder().append(getFilesDir().getAbsolutePath()).append("/"),
                                ".db"));

                putObjectRequest.setProgressCallback(new MainProgressCallback(MainActivity.this));

                // The .db upload's progress and completion go to helper callbacks, which also
                // receive the OSS client.
                oss.asyncPutObject(putObjectRequest, new MainVideoUploadCallback(MainActivity.this, oss));

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failed info.json upload stops the chain, so script.db is never uploaded in
                // that case.
                handler.sendEmptyMessage(8);
            }
        });
    }

    /**
     * Returns 0 when the file is missing. The size comes from available() on a new stream, which
     * is closed again.
     */
    public final long getFileSize(File f) throws IOException {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 写内存（/data）
     */
    public final void writeScriptFile(String scriptFileName, String jsonData) {
        // MODE_PRIVATE replaces any earlier content of the file; failures are only printed and the
        // caller is not told.
        try {
            FileOutputStream fos = openFileOutput(scriptFileName, MODE_PRIVATE);
            fos.write(jsonData.getBytes("utf-8"));
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //保存点信息到本地数据库
    public static void savePointsToDb(MainActivity activity) {
        // Helper, database and session are created once and cached on the activity; later calls
        // reuse them.
        if (activity.dbHelper == null) {
            activity.dbHelper = new DatabaseUpgradeHelper(activity, activity, "sdx.db");
        } else {
            Log.i("oldVersion", "-->>>mHelper!=null");
        }

        if (activity.database == null) {
            activity.database = activity.dbHelper.getWritableDatabase();
        }

        // A new DaoMaster is built on every call, but it only supplies a session on the first
        // call.
        DaoMaster mDaoMaster = new DaoMaster(activity.database);

        if (activity.daoSession == null) {
            activity.daoSession = mDaoMaster.newSession();
        }

        // Points are copied only when insertProject returns true; otherwise the project's points
        // are not written.
        if (ProjectUtils.insertProject(activity.daoSession, activity.currentProject)) {
            if (activity.projectInfo.Points != null && activity.projectInfo.Points.size() > 0) {
                for (PointBeanInfo pointBeanInfo : activity.projectInfo.Points) {
                    PointBean point = new PointBean();
                    // Every field of the imported point is copied except the id, which is left
                    // null.
                    point.setId(null);
                    point.setClickTimes(pointBeanInfo.getClickTimes());
                    point.setProjectId(pointBeanInfo.getProjectId());
                    point.setClickInterval(pointBeanInfo.getClickInterval());
                    point.setIndex(pointBeanInfo.getIndex());
                    point.setLongPressTime(pointBeanInfo.getLongPressTime());
                    point.setMultipointGestureType(pointBeanInfo.getMultipointGestureType());
                    point.setSlideTime(pointBeanInfo.getSlideTime());
                    point.setTriggerInterval(pointBeanInfo.getTriggerInterval());
                    point.setGestureTime(pointBeanInfo.getGestureTime());
                    point.setGestureType(pointBeanInfo.getGestureType());
                    point.setViewX(pointBeanInfo.getViewX());
                    point.setViewX1(pointBeanInfo.getViewX1());
                    point.setViewY(pointBeanInfo.getViewY());
                    point.setViewY1(pointBeanInfo.getViewY1());
                    point.setX(pointBeanInfo.getX());
                    point.setX1(pointBeanInfo.getX1());
                    point.setY(pointBeanInfo.getY());
                    point.setY1(pointBeanInfo.getY1());
                    point.setPointXYList(pointBeanInfo.getPointXYList());
                    activity.currentProject.Points.add(point);
                    // Runs after each point, so a project with 3 points is updated 3 times, the
                    // last time holding all three.
                    ProjectUtils.updateProjectPoints(activity.daoSession, activity.currentProject);
                }
            }
        }
    }

    //导入脚本
    public static void importScript(MainActivity activity) {
        // Both parameters must be set first, scriptShareKey as the code and originUserId as its
        // owner; ImportCallback handles the reply. Without a login token no request is sent.
        String token = MMKV.defaultMMKV().decodeString("Authorization");
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, String> params = new HashMap<>();
            HttpHeaders headers = StringHelper.headers("Authorization", token);
            String url = RequestSigner.buildSignedUrl("/api/app/v2/script/import", params);
            Request jsonRequest = new PostRequest<>(url);
            jsonRequest.tag("ImportScript");
            jsonRequest.headers(headers);
            jsonRequest.params("script_code", activity.scriptShareKey, new boolean[0]);
            jsonRequest.params("origin_user_id", activity.originUserId, new boolean[0]);
            jsonRequest.execute(new ImportCallback(activity));
        }
    }

    /**
     * Called on the main thread by EventBus after a login; only a login started from recording
     * continues on its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginEvent event) {
        // For recording, a set VIP experience flag shows its dialog; otherwise the account is
        // fetched with type 1, which goes on to checkAccessibility.
        if (pendingAction == 2) {

            if (MMKV.defaultMMKV().decodeBool("IsVipExperience", false)) {
                new VipExperienceDialog().show(getSupportFragmentManager().beginTransaction(), "vipExperienceDialog");
            } else {
                fetchPlaceInfo(1);
            }
        }
    }

    /**
     * Any script change posted on the bus reloads the list from scriptlist.txt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyScript(ModifyScriptEvent event) {
        refreshScriptList();
    }

    /**
     * Fetches the account's place info. Type 0 refreshes the drawer, 1 comes before a
     * floating-window start and 2 before the share-code dialog. Without a login token no request
     * is made.
     */
    public final void fetchPlaceInfo(int type) {
        String token = MMKV.defaultMMKV().decodeString("Authorization");
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, String> params = new HashMap<>();
            HttpHeaders headers = StringHelper.headers("Authorization", token);
            String url = RequestSigner.buildSignedUrl("/api/app/v2/place/info", params);
            Request getRequest = new GetRequest<>(url);
            getRequest.tag("info");
            getRequest.headers(headers);
            getRequest.execute(new BaseJsonCallback<BaseResult<PlaceInfoData>>() {
                @Override
                public void onStart(Response<BaseResult<PlaceInfoData>> response) {
                    super.onStart(response);

                    // For type 1, a blocking overlay dialog is shown as soon as the request
                    // starts. Because it uses the application context, the window type has to be
                    // an overlay type: TYPE_APPLICATION_OVERLAY from O on, TYPE_PHONE before that.
                    // Without the overlay permission it is not shown; the reply then reaches
                    // checkAccessibility, which shows the permission popup.
                    if (type == 1 && AccessibilityUtils.hasOverlayPermission(MainActivity.this)) {
                        Context dialogContext = MainActivity.this.getApplicationContext();
                        LayoutInflater inflater = LayoutInflater.from(dialogContext);
                        final View dialogLayout = inflater.inflate(R.layout.dialog_vip_info, null);

                        final Dialog dialog = new Dialog(dialogContext, R.style.m_Dialog);
                        dialogLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.setContentView(dialogLayout, layoutParams);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                        } else {
                            window.setType(WindowManager.LayoutParams.TYPE_PHONE);
                        }

                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                        final View dismiss = dialogLayout.findViewById(R.id.visitor_dialog_vip_confirm);
                        final View logout = dialogLayout.findViewById(R.id.main_vip_tag);
                        dismiss.setOnClickListener(new AccessibilityCheckListener(MainActivity.this, dialog));
                        logout.setOnClickListener(new OnlineAccessibilityCheckListener(MainActivity.this, dialog));
                    }
                }

                @Override
                public void onSuccess(Response<BaseResult<PlaceInfoData>> response) {
                    // A null response ends the callback without any change.
                    if (response == null) {
                        return;
                    }
                    if (type == 0) {
                        // A non-200 reply clears the stored login values and the effective-place
                        // flag and shows a tip dialog, so later actions treat the user as logged
                        // out.
                        if (response.code() != 200) {
                            TipDialog tipDialog = new TipDialog();
                            tipDialog.show(getSupportFragmentManager().beginTransaction(), "");
                            MMKV.defaultMMKV().encode("Nickname", "");
                            MMKV.defaultMMKV().encode("UserId", "");
                            MMKV.defaultMMKV().encode("UserHeadUrl", "");
                            MMKV.defaultMMKV().encode("Authorization", "");
                            MMKV.defaultMMKV().encode("ExpiresTime", "");
                            MMKV.defaultMMKV().encode("EffectivePlace", false);
                        } else {
                            // A reply without data changes nothing.
                            if (response.body().data != null) {
                                MMKV.defaultMMKV().encode("IsVipExperience", response.body().data.isIs_vip_expire());
                                MMKV.defaultMMKV().encode("ExpiresTime", response.body().data.getVip_expire_time());
                                MMKV.defaultMMKV().encode("vipType", response.body().data.getVip_type());
                                MMKV.defaultMMKV().encode("EffectivePlace", true);
                                // Badge choice: is_vip_expire true, or vipType 0, gives vip_icon;
                                // vipType 1 or 2 gives vip_icon_2; any other type gives the
                                // experience icon. Example: vipType 3 with is_vip_expire false
                                // shows vip_icon_experience.
                                if (response.body().data.isIs_vip_expire()) {
                                    vipBadge.setImageDrawable(getResources().getDrawable(R.mipmap.vip_icon));
                                } else {
                                    if (MMKV.defaultMMKV().decodeInt("vipType") == 0) {
                                        vipBadge.setImageDrawable(getResources().getDrawable(R.mipmap.vip_icon));

                                    } else if (MMKV.defaultMMKV().decodeInt("vipType") == 1 || MMKV.defaultMMKV().decodeInt("vipType") == 2) {
                                        vipBadge.setImageDrawable(getResources().getDrawable(R.mipmap.vip_icon_2));
                                    } else {
                                        vipBadge.setImageDrawable(getResources().getDrawable(R.mipmap.vip_icon_experience));
                                    }
                                }

                                // The drawer list shows the tips from this reply.
                                tipsAdapter.tips = response.body().data.getTips();
                                tipsAdapter.notifyDataSetChanged();
                                // A value of 0 offers the gift dialog; its button posts to the VIP
                                // receive endpoint, and VipActivityCallback handles the reply.
                                if (response.body().data.getVipLoginOrActivity() == 0) {
                                    VipGiftDialog giftDialog = new VipGiftDialog();
                                    giftDialog.listener = () -> {
                                        SensorsDataAPI.sharedInstance().track("click_get_vip_activity");
                                        String token = MMKV.defaultMMKV().decodeString("Authorization");
                                        if (!TextUtils.isEmpty(token)) {
                                            HashMap<String, String> params = new HashMap<>();
                                            HttpHeaders headers = StringHelper.headers("Authorization", token);
                                            String url = RequestSigner.buildSignedUrl("/api/app/v2/vip/receive", params);
                                            Request jsonRequest = new PostRequest<>(url);
                                            jsonRequest.tag("info");
                                            jsonRequest.headers(headers);
                                            jsonRequest.execute(new VipActivityCallback(MainActivity.this));
                                        }
                                    };
                                    giftDialog.show(getSupportFragmentManager().beginTransaction(), "FreeMembershipDialog");
                                }
                            }
                        }
                    }else if(type == 1 || type == 2){
                        // Same logout handling as for type 0.
                        if (response.code() != 200) {
                            TipDialog tipDialog = new TipDialog();
                            tipDialog.show(getSupportFragmentManager().beginTransaction(), "");
                            MMKV.defaultMMKV().encode("Nickname", "");
                            MMKV.defaultMMKV().encode("UserId", "");
                            MMKV.defaultMMKV().encode("UserHeadUrl", "");
                            MMKV.defaultMMKV().encode("Authorization", "");
                            MMKV.defaultMMKV().encode("ExpiresTime", "");
                            MMKV.defaultMMKV().encode("EffectivePlace", false);
                        } else {
                            if(response.body().data != null){
                                // Types 1 and 2 store only the experience flag and the place flag;
                                // the badge, expiry time and VIP type stay as they were.
                                MMKV.defaultMMKV().encode("IsVipExperience", response.body().data.isIs_vip_expire());
                                MMKV.defaultMMKV().encode("EffectivePlace", true);
                                if(type == 1){
                                    // For recording with the experience flag set, the dialog takes
                                    // the place of the permission check; every other case goes on
                                    // to checkAccessibility.
                                    if (pendingAction == 2) {
                                        if (MMKV.defaultMMKV().decodeBool("IsVipExperience", false)) {
                                            new VipExperienceDialog().show(getSupportFragmentManager().beginTransaction(), "vipExperienceDialog");
                                        } else {
                                            checkAccessibility();
                                        }
                                    } else {
                                        checkAccessibility();
                                    }
                                }else if(type == 2){
                                    // Same gate before importing: the experience dialog if the
                                    // flag is set, otherwise the share-code dialog.
                                    if (MMKV.defaultMMKV().decodeBool("IsVipExperience", false)) {
                                        new VipExperienceDialog().show(getSupportFragmentManager().beginTransaction(), "vipExperienceDialog");
                                    } else {
                                        ShareCodeDialog shareCodeDialog = new ShareCodeDialog();
                                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                        shareCodeDialog.show(transaction, "ImportScriptDialog");
                                        // An entered code goes through the same import as a hot
                                        // script, kept in the user's own list (importMode 0).
                                        shareCodeDialog.callback = new ShareCodeDialog.ShareCodeCallback() {
                                            @Override
                                            public void callback(String shareCode) {
                                                scriptShareKey = shareCode;
                                                // The code must contain an underscore: "42_7" gives
                                                // "42". Without one, indexOf returns -1 and
                                                // substring throws.
                                                originUserId = shareCode.substring(0, shareCode.indexOf("_"));
                                                importMode = 0;
                                                startImportScript(MainActivity.this);
                                            }
                                        };
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the share web page built from the invite data of the share endpoint; nothing happens
     * without a token, a body or data.
     */
    public final void fetchShareInfo() {
        String token = MMKV.defaultMMKV().decodeString("Authorization");
        if (!TextUtils.isEmpty(token)) {
            HashMap<String, String> params = new HashMap<>();
            HttpHeaders headers = StringHelper.headers("Authorization", token);
            String url = RequestSigner.buildSignedUrl("/api/app/v2/script/share", params);
            Request getRequest = new GetRequest<>(url);
            getRequest.tag("info");
            getRequest.headers(headers);
            getRequest.execute(new BaseJsonCallback<BaseResult<ShareInfoData>>() {
                @Override
                public void onStart(Response<BaseResult<ShareInfoData>> response) {
                    super.onStart(response);
                }

                @Override
                public void onSuccess(Response<BaseResult<ShareInfoData>> response) {
                    if (response.body() != null && response.body().data != null) {
                        ShareInfoData data = response.body().data;
                        // The page address carries the friend value and the VIP month amount as
                        // query parameters.
                        String url = StringHelper.newBuilder("http://share.example/html/script_share_activity.html?friend=")
                                .append(data.getFriend()).append("&vip=").append(data.getVipMonthAmount()).toString();
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, ShareWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "分享脚本");
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Sent without an Authorization header. The config reply drives four things: a gift offer for
     * logged-out users, the group key, the update dialog and the default script list.
     */
    public final void checkUpdate() {
        int version = AppUtils.getVersionCode(this);
        // Stored version code; an update dialog shows only if the server's version is above both
        // this and the installed one. Example: installed 68 and stored 70: server 70 shows
        // nothing, server 71 shows the dialog.
        int retryVersion = MMKV.defaultMMKV().decodeInt("visionCode", 0);
        String url = RequestSigner.buildSignedUrl("/api/app/v2/get_config", new HashMap<>());
        Request getRequest = new GetRequest<>(url);
        getRequest.tag("Update");
        getRequest.execute(new BaseJsonCallback<BaseResult<UpdateData>>() {
            @Override
            public void onStart(Response<BaseResult<UpdateData>> response) {
                super.onStart(response);
            }

            @Override
            public void onSuccess(Response<BaseResult<UpdateData>> response) {
                if (response.body() == null || response.body().data == null) {
                    return;
                }

                // Logged-in users get no offer here. The offer's button sets pendingAction 3
                // before opening the login popup.
                if (response.body().data.getActivityGoods() != null && response.body().data.getActivityGoods().size() > 0) {
                    if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
                        VipGiftDialog giftDialog = new VipGiftDialog();
                        giftDialog.listener = () -> {
                            pendingAction = 3;
                            SensorsDataAPI.sharedInstance().track("click_vip_activity_login");
                            loginPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                        };
                        giftDialog.show(getSupportFragmentManager().beginTransaction(), "FreeMembershipDialog");
                    }
                }

                qqGroupKey = response.body().data.getQq_group_key();
                if (TextUtils.isEmpty(qqGroupKey)) {

                } else {

                }

                if (response.body().data.getUpgrade_conf().getVersion_code() > version && response.body().data.getUpgrade_conf().getVersion_code() > retryVersion) {

                    // Only upgrade patterns 2 and 3 show a dialog; other patterns are ignored.
                    if (response.body().data.getUpgrade_conf().getUpgrade_pattern() == 2
                            || response.body().data.getUpgrade_conf().getUpgrade_pattern() == 3) {
                        // With an installed version below 70 and an SDK level above 30, a hint
                        // dialog replaces the upgrade and the method returns, so the default
                        // script list is not set up from this reply.
                        if (version < 70) {
                            if (Build.VERSION.SDK_INT > 30) {
                                HintFragment hintFragment = new HintFragment();
                                hintFragment.show(getSupportFragmentManager().beginTransaction(), "SDUpdateDialog");
                                return;
                            }
                        }

                        // The dialog receives version, pattern, download URL and description
                        // through its arguments.
                        UpgradeProgressDialog upgradeProgressDialog = new UpgradeProgressDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("VisionCode", response.body().data.getUpgrade_conf().getVersion_code());
                        bundle.putInt("UpgradePattern", response.body().data.getUpgrade_conf().getUpgrade_pattern());
                        bundle.putString("DownUrl", response.body().data.getUpgrade_conf().getDownload_url());
                        bundle.putString("description", response.body().data.getUpgrade_conf().getDescription());
                        upgradeProgressDialog.setArguments(bundle);
                        upgradeProgressDialog.show(getSupportFragmentManager().beginTransaction(), "UpdateDialog");

                    }
                }

                // A missing or empty list leaves the view's earlier adapter in place.
                if (response.body().data.getDefault_script() != null && response.body().data.getDefault_script().size() > 0) {
                    HotScriptAdapter hotScriptAdapter = new HotScriptAdapter(MainActivity.this, response.body().data.getDefault_script());
                    defaultScriptView.setAdapter(hotScriptAdapter);
                    try {
                        File file = new File(getFilesDir().getAbsolutePath(), "hotscriptlist.txt");
                        // hotScripts changes only when the file exists and has content; a read
                        // error is printed and the old list kept.
                        if (file.exists()) {
                            FileInputStream fis = openFileInput("hotscriptlist.txt");
                            int length = fis.available();
                            if (length > 0) {
                                byte[] buffer = new byte[length];
                                int length2 = fis.read(buffer);
                                String resultStr = new String(buffer, 0, length2, "utf-8");
                                if (!TextUtils.isEmpty(resultStr)) {
                                    HotScriptListData hotScriptListData = new Gson().fromJson(resultStr, HotScriptListData.class);
                                    hotScripts = hotScriptListData.getHotScriptList();
                                }
                            }

                            fis.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Item clicks of the default list go to MainScriptListCallback, which holds
                    // this activity.
                    hotScriptAdapter.callback = new MainScriptListCallback(MainActivity.this);

                }
            }
        });
    }

    /**
     * Handles the return from the settings screens under codes 1000 and 1001. Both end the same
     * way: with overlay permission and the accessibility service both on, the popup closes and the
     * service start begins; otherwise the popup rereads the permission state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 || requestCode == 1001) {
            // The "package/class" component name of AutoClickService, the form passed to the
            // enabled-service check.
            String accessibilityServiceName = getPackageName() + "/" + AutoClickService.class.getCanonicalName();
            if (requestCode == 1000) {
                if (AccessibilityUtils.hasOverlayPermission(this)) {
                    SensorsDataAPI.sharedInstance().track("hadManageOverlay_success");
                }
            }
            if (requestCode == 1001) {
                boolean accessibilityEnabled = AccessibilityUtils.isAccessibilityServiceEnabled(this, accessibilityServiceName);
                if (accessibilityEnabled) {
                    SensorsDataAPI.sharedInstance().track("accessibilityService_success");
                }
            }
            // Returning under 1001 with the service still off also shows the accessibility help
            // dialog, besides refreshing the popup below.
            if (requestCode == 1001) {
                boolean accessibilityEnabled = AccessibilityUtils.isAccessibilityServiceEnabled(this, accessibilityServiceName);
                if (!accessibilityEnabled) {
                    new AccessibilityDialog().show(getSupportFragmentManager().beginTransaction(), "accessibilityDialog");
                }
            }
            if (AccessibilityUtils.hasOverlayPermission(this)
                    && AccessibilityUtils.isAccessibilityServiceEnabled(this, accessibilityServiceName)) {
                if (accessibilityPopup != null) {
                    accessibilityPopup.dismiss();
                }
                startRecordingService();
            } else {
                if (accessibilityPopup != null) {
                    accessibilityPopup.refreshStatus();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Login state read once up front, used by the record and new items; the other branches
        // read it again.
        String token = MMKV.defaultMMKV().decodeString("Authorization");
        switch (view.getId()) {
            case R.id.main_using_tutorials: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, UsingTutorialsActivity.class);
                startActivity(intent);
                return;
            }
            case R.id.main_left_drawer_layout_menu_group: {
                QqGroupDialog qqGroupDialog = new QqGroupDialog();
                Bundle bundle = new Bundle();
                bundle.putString("Key", qqGroupKey);
                qqGroupDialog.setArguments(bundle);
                qqGroupDialog.show(getSupportFragmentManager().beginTransaction(), "");
                return;
            }
            // The container breaks out of the switch instead of returning, so it reaches the
            // import check after the switch.
            case R.id.main_script_list_container:
                break;
            // Logged in: account check type 2 leads to the share-code dialog. Otherwise login
            // opens with pendingAction 0, so onLoginSuccess does not resume the import.
            case R.id.main_import_script_btn:
                if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
                    fetchPlaceInfo(2);
                    return;
                }
                pendingAction = 0;
                loginPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                return;
            case R.id.main_import_script_text:
                if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
                    fetchPlaceInfo(2);
                    return;
                }
                pendingAction = 0;
                loginPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                return;
            case R.id.main_menu_profile_btn: {
                // Only opening the drawer refreshes it; a tap while it is open does nothing.
                if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    tipsAdapter.notifyDataSetChanged();
                    drawerLayout.openDrawer(Gravity.LEFT, true);
                    fetchPlaceInfo(0);
                    SensorsDataAPI.sharedInstance().track("open_left_drawer");
                }
                return;
            }
            case R.id.main_menu_profile_vip_badge:
                if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, MemberCenterActivity.class);
                    startActivity(intent);
                } else {
                    pendingAction = 0;
                    loginPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }
                return;
            case R.id.main_banner:
                if(TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))){
                    pendingAction = 0;
                    loginPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                }else{
                    fetchShareInfo();
                    SensorsDataAPI.sharedInstance().track("home_page_banner");
                }
                return;
            case R.id.main_record_menu_item:
                // Recording always starts a new script. Without login the popup opens and
                // onLoginSuccess carries on, since pendingAction is 2.
                pendingAction = 2;
                runProjectName = "";
                if (TextUtils.isEmpty(token)) {
                    loginPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                } else {
                    fetchPlaceInfo(1);
                }
                SensorsDataAPI.sharedInstance().track("start_the_recorder");
                return;
            case R.id.main_new_menu_item:
                pendingAction = 1;
                runProjectName = "";
                SensorsDataAPI.sharedInstance().track("start_connecting_point");
                // Without login the new-script flow goes straight to the permission check,
                // skipping the account request.
                if (TextUtils.isEmpty(token)) {
                    checkAccessibility();
                } else {
                    fetchPlaceInfo(1);
                }
                return;
            default:
                return;
        }
        // 已登录则拉取账号信息后进入导入流程，否则弹出登录
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
            fetchPlaceInfo(2);
        } else {
            pendingAction = 0;
            loginPopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Clears translucent and fullscreen flags, asks for dark status-bar icons and draws both
        // system bars in the page colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorBgF5F5F5));
        window.setNavigationBarColor(getResources().getColor(R.color.colorBgF5F5F5));

        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.main_drawer_layout);
        rootLayout = findViewById(R.id.main_root_layout);
        scriptListView = findViewById(R.id.main_script_list);
        scriptListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        defaultScriptView = findViewById(R.id.main_default_script_list);
        defaultScriptView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        vipBadge = findViewById(R.id.main_menu_profile_vip_badge);
        scriptListTitle = findViewById(R.id.main_script_list_title);
        // One popup is created here and reused by every login prompt in this class.
        loginPopup = new LoginPopup(this);
        scriptListContainer = findViewById(R.id.main_script_list_container);
        vipBadge.setOnClickListener(this);
        scriptListContainer.setOnClickListener(this);
        findViewById(R.id.main_menu_profile_btn).setOnClickListener(this);
        findViewById(R.id.main_new_menu_item).setOnClickListener(this);
        findViewById(R.id.main_record_menu_item).setOnClickListener(this);
        (findViewById(R.id.main_left_drawer_layout_menu_group))
                .setOnClickListener(this);
        findViewById(R.id.main_banner).setOnClickListener(this);
        findViewById(R.id.main_using_tutorials).setOnClickListener(this);
        findViewById(R.id.main_import_script_btn).setOnClickListener(this);

        tipsAdapter = new ProfileAdapter(this);

        // checkUpdate's reply arrives later, after the views and adapters set up below exist.
        checkUpdate();

        RecyclerView userScriptList = findViewById(R.id.main_menu_script_list);
        userScriptList.setLayoutManager(new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false));
        userScriptList.setAdapter(tipsAdapter);

        tipsAdapter.userListener = new LoginOrMemberGate(this);
        tipsAdapter.listener = new MainMenuActionListener(this);

        // Registered here and released in onDestroy; the two Subscribe methods receive events only
        // in between.
        EventBus.getDefault().register(this);

        // A failure registering either receiver is only logged.
        try {
            clickerStatusReceiver = new ClickerStatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("shudaxia.clicker.status");
            AppUtils.registerAppReceiver(this, clickerStatusReceiver, filter);

            recordStartReceiver = new RecordStartReceiver();
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("shudaxia.record.start");
            AppUtils.registerAppReceiver(this, recordStartReceiver, filter1);
        } catch (Exception e) {
            Log.e("TAG", StringHelper.newBuilder("点点助手注册广播失败:").append(e.getMessage()).toString());
        }

        // Storage permissions missing at start are requested together under code 1024; this class
        // does not handle the result.
        ArrayList<String> permList = new ArrayList<>();
        if (this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            permList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permList.size() != 0) {
            String[] perms = new String[permList.size()];
            permList.toArray(perms);
            this.requestPermissions(perms, 1024);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bus registration and both receivers made in onCreate.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(clickerStatusReceiver);
        unregisterReceiver(recordStartReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent; the config is fetched again on each
        // new intent.
        setIntent(intent);
        checkUpdate();

    }

    /**
     * 新注册用户提示领取会员，并刷新脚本列表和账号信息
     */
    @Override
    public void onResume() {
        super.onResume();

        // The flag is not cleared here, so the dialog shows on every resume while it stays true.
        if (MMKV.defaultMMKV().decodeBool("RecentlyCreated", false)) {
            new TrialExpiryFragment().show(getSupportFragmentManager().beginTransaction(), "receiveVipDialog");
        }

        refreshScriptList();

        fetchPlaceInfo(0);
    }

    /**
     * Rebuilds the saved-script list from scriptlist.txt. A missing file, empty content or an
     * empty list hides the container, title and list; empty content also deletes the file.
     */
    public final void refreshScriptList() {
        try {
            File file = new File(getFilesDir().getAbsolutePath(), "scriptlist.txt");
            if (!file.exists()) {
                scriptListContainer.setVisibility(View.GONE);
                scriptListTitle.setVisibility(View.GONE);
                scriptListView.setVisibility(View.GONE);

                return;
            }
            FileInputStream fis = openFileInput("scriptlist.txt");
            int length = fis.available();
            byte[] buffer = new byte[length];
            int length2 = fis.read(buffer);
            String resultStr = new String(buffer, 0, length2, "utf-8");
            if (!TextUtils.isEmpty(resultStr)) {
                ScriptData scriptData = new Gson().fromJson(resultStr, ScriptData.class);
                if (scriptData != null && scriptData.getScriptList() != null && scriptData.getScriptList().size() > 0) {
                    // A new adapter with a new ScriptItemListener is made on every reload instead
                    // of updating the old one.
                    scriptAdapter = new ScriptAdapter(this, scriptData.getScriptList());
                    this.scripts = scriptData.getScriptList();

                    scriptListContainer.setVisibility(View.VISIBLE);
                    scriptListTitle.setVisibility(View.VISIBLE);
                    scriptListView.setVisibility(View.VISIBLE);
                    scriptListView.setAdapter(scriptAdapter);
                    scriptAdapter.listener = new ScriptItemListener();
                } else {
                    scriptListContainer.setVisibility(View.GONE);
                    scriptListTitle.setVisibility(View.GONE);
                    scriptListView.setVisibility(View.GONE);
                }
            } else {
                // An empty file is removed so the next reload takes the missing-file path.
                file.delete();
                scriptListContainer.setVisibility(View.GONE);
                scriptListTitle.setVisibility(View.GONE);
                scriptListView.setVisibility(View.GONE);
            }

            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the click service's answer to the status request sent by startRecordingService.
     */
    public class ClickerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("shudaxia.clicker.status".equals(intent.getAction())) {
                int status = intent.getIntExtra("status", 0);
                // Any broadcast with this action counts as an answer; the status value does not
                // change the result.
                clickerConnected = true;
            }
        }
    }

    /**
     * The row listener of the user's script list; the row click listeners reach the activity
     * through it.
     */
    public class ScriptItemListener implements ScriptAdapter.ScriptListener {
        public final MainActivity activity = MainActivity.this;
    }

    /**
     * Opens the recording screen whenever a "shudaxia.record.start" broadcast arrives while
     * registered.
     */
    public class RecordStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("shudaxia.record.start".equals(intent.getAction())) {
                Intent recordActIntent = new Intent();
                recordActIntent.setClass(MainActivity.this, RecordActivity.class);
                startActivity(recordActIntent);
            }

        }
    }

    /**
     * Replaces scriptlist.txt with the given JSON, which refreshScriptList reads back; errors are
     * only printed.
     */
    public static void saveScriptList(MainActivity activity, String listStr) {
        try {
            FileOutputStream fos = activity.openFileOutput("scriptlist.txt", MODE_PRIVATE);
            fos.write(listStr.getBytes("utf-8"));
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
     * Gate before the click service starts: with overlay permission and AutoClickService enabled
     * it goes straight on; otherwise the permission popup shows at the bottom of the drawer
     * layout.
     */
    public final void checkAccessibility() {
        if (accessibilityPopup == null) {
            accessibilityPopup = new PermissionPopup(MainActivity.this);
        }

        String serviceName = getPackageName() + "/" + AutoClickService.class.getCanonicalName();
        if (AccessibilityUtils.hasOverlayPermission(this) && AccessibilityUtils.isAccessibilityServiceEnabled(this, serviceName)) {
            startRecordingService();
        } else {
            accessibilityPopup.showAtLocation(drawerLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Asks the click service for its status, then polls clickerConnected on a background thread: 5
     * checks 100 ms apart, so about 500 ms in all. ClickerStatusReceiver sets the flag when the
     * reply arrives. The flag is cleared before each request, so only a reply to this one counts.
     */
    public final void startRecordingService() {
        // Cleared before the broadcast so a flag left from an earlier request cannot count as an
        // answer.
        clickerConnected = false;
        Intent launchIntent = new Intent("shudaxia.clicker.action");
        launchIntent.putExtra("type", "status");
        sendBroadcast(launchIntent);

        // 等待点击服务回应状态广播，最多约 500 毫秒
        new Thread(new Runnable() {
            public void run() {
                boolean isConnected = false;
                // Each pass checks first and sleeps after, so an answer within about 500 ms is
                // seen; an interrupted sleep is ignored.
                for (int i = 0; i < 5; i++) {
                    if (clickerConnected) {
                        isConnected = true;
                        break;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }

                // No answer in time shows the accessibility dialog on the UI thread.
                if (!isConnected) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AccessibilityDialog alertDialog = new AccessibilityDialog();
                            alertDialog.show(getSupportFragmentManager().beginTransaction(), "accessibilityDialog");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Three outcomes: a service that is not paused is started fresh; a
                            // paused one in the same mode only gets a showFloat broadcast; a
                            // paused one in another mode is restarted unless its overlay is
                            // showing.
                            if (!RecordingService.isPaused) {
                                try {
                                    Intent launchIntent = new Intent();
                                    launchIntent.setClass(MainActivity.this, RecordingService.class);
                                    // The service takes the mode from "TYPE" and the script to
                                    // load from "curProjectName", where "" starts a new script.
                                    launchIntent.putExtra("TYPE", pendingAction);
                                    launchIntent.putExtra("curProjectName", runProjectName);
                                    // From O on it is started with startForegroundService, which
                                    // expects the service to call startForeground soon after.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        MainActivity.this.startForegroundService(launchIntent);
                                    } else {
                                        startService(launchIntent);
                                    }
                                    // Each start path stores "Run" as false.
                                    MMKV.defaultMMKV().encode("Run", false);

                                    // The task goes to the background after the start, except when
                                    // Build.BRAND equals one specific value.
                                    String manufacturer = Build.BRAND;
                                    if (!TextUtils.isEmpty(manufacturer)) {
                                        if (manufacturer.equals("Xiaomi")) {

                                        } else {
                                            moveTaskToBack(true);
                                        }
                                    } else {
                                        moveTaskToBack(true);
                                    }
                                } catch (Exception e) {
                                    // Any exception while starting the service shows a toast
                                    // asking the user to send feedback.
                                    Toast.makeText(MainActivity.this, "启动失败， 请提交问题反馈来协助我们解决此问题", Toast.LENGTH_SHORT).show();
                                }

                                return;
                            }

                            // Same mode as the paused service: a showFloat broadcast with the mode
                            // asks the click service to bring back the floating window.
                            if (pendingAction == RecordingService.mode) {
                                Intent clickIntent = new Intent("shudaxia.clicker.action");
                                clickIntent.putExtra("type", "showFloat");
                                clickIntent.putExtra("TYPE", pendingAction);
                                sendBroadcast(clickIntent);
                                MMKV.defaultMMKV().encode("Run", false);

                                String manufacturer = Build.BRAND;
                                if (!TextUtils.isEmpty(manufacturer)) {
                                    if (manufacturer.equals("Xiaomi")) {

                                    } else {
                                        moveTaskToBack(true);
                                    }
                                } else {
                                    moveTaskToBack(true);
                                }
                            } else {
                                // A different mode while its overlay shows only warns that the
                                // service is running; otherwise the service is stopped and
                                // restarted with the new mode and script.
                                if (RecordingService.isOverlayShown) {
                                    Toast.makeText(MainActivity.this, "服务正在运行中", Toast.LENGTH_SHORT).show();
                                } else {
                                    stopService(new Intent(MainActivity.this, RecordingService.class));
                                    Intent launchIntent = new Intent();
                                    launchIntent.setClass(MainActivity.this, RecordingService.class);
                                    launchIntent.putExtra("TYPE", pendingAction);
                                    launchIntent.putExtra("curProjectName", runProjectName);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(launchIntent);
                                    } else {
                                        startService(launchIntent);
                                    }
                                    MMKV.defaultMMKV().encode("Run", false);

                                    String manufacturer = Build.BRAND;
                                    if (!TextUtils.isEmpty(manufacturer)) {
                                        if (manufacturer.equals("Xiaomi")) {
                                        } else {
                                            moveTaskToBack(true);
                                        }
                                    } else {
                                        moveTaskToBack(true);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

}
