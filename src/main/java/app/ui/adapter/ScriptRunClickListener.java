/*
 * Handles throttled taps on a script's run area. Without a stored "Authorization" it shows the
 * login popup. Otherwise it checks for "<scriptNumber>.db" in the files directory; if that file is
 * missing, it opens "sdx.db" through the activity's shared helper, database and DAO session, loads
 * the Project and writes it there as JSON. It then reads the file named by the bare script number,
 * parses it into a ScriptBean and passes it to MainActivity.runScript. The helper, database and
 * session live on the activity and are created only on first need.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import app.callback.DatabaseUpgradeHelper;
import app.filter.ThrottledClickListener;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.DB.DaoMaster;
import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 脚本列表项中运行区域的点击监听器
 */
public class ScriptRunClickListener extends ThrottledClickListener {
    public final ScriptAdapter adapter;

    public ScriptRunClickListener(ScriptAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onThrottledClick(View v) {
        ScriptBean scriptData = (ScriptBean)v.getTag();
        MainActivity.ScriptItemListener listener = (MainActivity.ScriptItemListener) adapter.listener;
        MainActivity activity = listener.activity;
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
            // 未登录时弹出登录窗口
            SensorsDataAPI.sharedInstance().track("login_page_new_show");
            activity.pendingAction = 0;
            activity.loginPopup.showAtLocation(activity.rootLayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        } else {
            // 本地没有脚本的 .db 文件时，从数据库中的工程数据重新生成
            if (!new File(activity.getFilesDir().getAbsolutePath(), scriptData.getScriptNumber() + ".db").exists()) {
                // Each of the helper, database and session is created only when null, so repeated
                // clicks reuse one connection and session.
                if (activity.dbHelper == null) {
                    activity.dbHelper = new DatabaseUpgradeHelper(listener, activity, "sdx.db");
                } else {
                    Log.i("oldVersion", "-->>>mHelper!=null");
                }
                if (activity.database == null) {
                    activity.database = activity.dbHelper.getWritableDatabase();
                }
                // A DaoMaster is built on every pass, but it is used only when the session still
                // has to be created.
                DaoMaster master = new DaoMaster(activity.database);
                if (activity.daoSession == null) {
                    activity.daoSession = master.newSession();
                }
                Project project = ProjectUtils.getProject(activity.daoSession, scriptData.getScriptNumber());
                Log.i("vvvvvvvvvvvvv", "888888888888888");
                // With no stored project, nothing is written. The file read below is named by the
                // bare script number without ".db", so it is separate from the one written here.
                if (project != null) {
                    activity.writeScriptFile(scriptData.getScriptNumber() + ".db", MainActivity.toJson(project));
                }
            }
            try {
                File file = new File(activity.getFilesDir().getAbsolutePath(), scriptData.getScriptNumber());
                if (!file.exists()) {
                    Log.i("vvvv", "!file.exists()");
                } else {
                    FileInputStream inputStream = activity.openFileInput(scriptData.getScriptNumber());
                    // The buffer is sized from available(), and a single read is expected to fill
                    // it.
                    int length = inputStream.available();
                    Log.i("llllllllength->", "" + length);
                    byte[] buffer = new byte[length];
                    int count = inputStream.read(buffer);
                    // Decodes only the count bytes actually read, as UTF-8.
                    String json = new String(buffer, 0, count, "utf-8");
                    // Empty content skips running; only parsed JSON reaches runScript.
                    if (!TextUtils.isEmpty(json)) {
                        ScriptBean script = new Gson().fromJson(json, ScriptBean.class);
                        MainActivity.runScript(activity, script);
                    }
                    inputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
