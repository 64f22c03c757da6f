/*
 * Handles the action button of a hot-script row. Without a stored Authorization value it records
 * pending action 0 and shows the login popup at the bottom-left of the activity's root layout.
 * When signed in, it looks in the activity's hotScripts for an entry that has the tapped share
 * code and whose file already exists in the app files directory, and shares that entry as a
 * ScriptBean. Failing that, it hands the share code to the activity and may start an import.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.filter.DebouncedClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.MainScriptListCallback;
import com.torsatra.shudaxia.bean.HotScriptData;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.tencent.mmkv.MMKV;

import java.io.File;

public class HotScriptImportClickListener extends DebouncedClickListener {
    public final HotScriptAdapter adapter;

    public HotScriptImportClickListener(HotScriptAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDebouncedClick(View v) {//scriptShare
        if (adapter.callback ==  null) return;
        String shareCode = (String) v.getTag();
        HotScriptAdapter.ScriptActionCallback callback = adapter.callback;
        MainScriptListCallback mainCallback = (MainScriptListCallback) callback;
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {//登录状态
            // Set only when a matching entry's file exists; the loop then breaks, so at most one
            // script is shared per tap.
            boolean hasSaveScript = false;
            if (mainCallback.owner.activity.hotScripts != null && mainCallback.owner.activity.hotScripts.size() > 0) {
                for (HotScriptData hotScriptData : mainCallback.owner.activity.hotScripts) {
                    if (hotScriptData.getShare_code().equals(shareCode)) {
                        File targetFile = new File(mainCallback.owner.activity.getFilesDir().getAbsolutePath(), hotScriptData.getFileName());
                        // An entry with the right share code but no file does not stop the loop,
                        // so a later entry with the same code may still match.
                        if (targetFile.exists()) {//正式脚本存在，直接执行分享
                            hasSaveScript = true;
                            ScriptBean data = new ScriptBean();
                            data.setScriptTitle(hotScriptData.getScriptTitle());
                            data.setScriptDescribe(hotScriptData.getScriptDescribe());
                            data.setUsingAppName(hotScriptData.getUsingAppName());
                            data.setScriptNumber(hotScriptData.getFileName());

                            MainActivity.shareScript(mainCallback.owner.activity, data);
                            break;
                        }
                    }
                }
            }
            if (!hasSaveScript) {
                mainCallback.owner.activity.scriptShareKey = shareCode;
                // Without an underscore the key is stored, but no import starts and nothing is
                // tracked. For a key like 42_abc, originUserId becomes 42, the text before the
                // first underscore.
                if (mainCallback.owner.activity.scriptShareKey.contains("_")) {
                    mainCallback.owner.activity.originUserId = mainCallback.owner.activity.scriptShareKey.substring(0, mainCallback.owner.activity.scriptShareKey.indexOf("_"));
                    // importMode 2 separates an import from the share button from one started by
                    // an item click, which uses 1.
                    mainCallback.owner.activity.importMode = 2;
                    MainActivity.startImportScript(mainCallback.owner.activity);

                    SensorsDataAPI.sharedInstance().track("home_page_import_hot_script");
                }
            }
        } else {
            MainActivity activity = mainCallback.owner.activity;
            activity.pendingAction = 0; // 设置待执行的功能编号
            activity.loginPopup.showAtLocation(activity.rootLayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0); // 显示登录弹窗
        }
    }
}
