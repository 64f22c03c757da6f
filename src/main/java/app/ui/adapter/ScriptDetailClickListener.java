/*
 * Handles a tap on a script card through a three-way check. When no "Authorization" string is in
 * the default MMKV store, it logs an analytics event and shows the activity's login popup. When
 * RecordingService reports a script both started and running, it shows a toast. Only in the
 * remaining case does it open ScriptDetailsActivity with the script number as "fileName".
 */
package app.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.ScriptDetailsActivity;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.torsatra.shudaxia.service.RecordingService;
import com.tencent.mmkv.MMKV;

public class ScriptDetailClickListener implements View.OnClickListener {
    public final ScriptAdapter adapter;

    public ScriptDetailClickListener(ScriptAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ScriptBean scriptData = (ScriptBean)v.getTag();
        // adapter.listener must be MainActivity's ScriptItemListener, whose activity field gives
        // the host activity.
        MainActivity.ScriptItemListener listener = (MainActivity.ScriptItemListener) adapter.listener;
        MainActivity activity = listener.activity;
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
            // 未登录时弹出登录窗口
            SensorsDataAPI.sharedInstance().track("login_page_new_show");
            // Sets pendingAction to 0 before showing the popup, the same value the run listener
            // uses.
            activity.pendingAction = 0;
            activity.loginPopup.showAtLocation(activity.rootLayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        } else if (RecordingService.isStarted && RecordingService.isRunning) {
            Toast.makeText(activity, "脚本正在运行 无法进入详情页", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, ScriptDetailsActivity.class);
            intent.putExtra("fileName", scriptData.getScriptNumber());
            activity.startActivity(intent);
        }
    }
}
