/*
 * Handles a tap on a hot-script row. Signed-out users get pending action 0 and the login popup, as
 * with the action button. When signed in, the first hotScripts entry with the tapped share code
 * opens ScriptDetailsActivity with its file name as the fileName extra, and the file's existence
 * is not checked. With no match, the share code goes to the activity, and an import starts only if
 * the code contains an underscore.
 */
package app.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import app.filter.DebouncedClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.MainScriptListCallback;
import com.torsatra.shudaxia.activity.ScriptDetailsActivity;
import com.torsatra.shudaxia.bean.HotScriptData;
import com.tencent.mmkv.MMKV;

public class HotScriptItemClickListener extends DebouncedClickListener {
    public final HotScriptAdapter adapter;

    public HotScriptItemClickListener(HotScriptAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDebouncedClick(View v) {//scriptDetail
        if (adapter.callback == null) return;
        String shareCode = (String) v.getTag();
        HotScriptAdapter.ScriptActionCallback callback = adapter.callback;
        MainScriptListCallback mainCallback = (MainScriptListCallback) callback;
        // Signed in means the default MMKV store holds a non-empty Authorization string.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {//登录状态
            // The return inside the loop ends the handler at the first match, so the import path
            // below runs only when no entry matches.
            if (mainCallback.owner.activity.hotScripts != null && mainCallback.owner.activity.hotScripts.size() > 0) {
                for (HotScriptData hotScriptData : mainCallback.owner.activity.hotScripts) {
                    if (hotScriptData.getShare_code().equals(shareCode)) {
                        Intent intent = new Intent();
                        intent.setClass(mainCallback.owner.activity, ScriptDetailsActivity.class);
                        intent.putExtra("fileName", hotScriptData.getFileName());
                        mainCallback.owner.activity.startActivity(intent);
                        return;
                    }
                }
            }
            mainCallback.owner.activity.scriptShareKey = shareCode;
            // The prefix before the first underscore becomes originUserId, so 7_xyz gives 7. A
            // code without an underscore is stored but starts no import.
            if (mainCallback.owner.activity.scriptShareKey.contains("_")) {
                mainCallback.owner.activity.originUserId = mainCallback.owner.activity.scriptShareKey.substring(0, mainCallback.owner.activity.scriptShareKey.indexOf("_"));
                // importMode 1 marks this import as coming from an item click; the share button
                // uses 2.
                mainCallback.owner.activity.importMode = 1;
                MainActivity.startImportScript(mainCallback.owner.activity);

                SensorsDataAPI.sharedInstance().track("home_page_import_hot_script");
            }
        } else {
            MainActivity activity = mainCallback.owner.activity;
            activity.pendingAction = 0; // 设置待执行的功能编号
            activity.loginPopup.showAtLocation(activity.rootLayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0); // 显示登录弹窗
        }
    }
}
