/*
 * Handles the save-script dialog's choices. Cancel reopens the script list with argument 1. Save
 * first requires checkAuthorization with 0 to pass, then opens the script editor prefilled from
 * service fields and attaches a callback to it. That callback's cancel opens an app picker whose
 * choice updates the editor, and its save passes the edited title, report URL and icon to
 * RecordingService.saveScript.
 */
package app.recording.listener;

import android.graphics.drawable.Drawable;

import base.util.AppUtils;
import com.torsatra.shudaxia.bean.AppInfo;
import com.torsatra.shudaxia.service.RecordingService;
import app.dialog.AppListDialog;
import app.dialog.ScriptEditDialog;
import app.dialog.ScriptSaveDialog;

public class RecordingActionCallback implements ScriptSaveDialog.ScriptSaveListener {
    public final RecordingService service;

    public RecordingActionCallback(RecordingService service) {
        this.service = service;
    }

    @Override
    public void onCancel() {
        service.showScriptList(1);
    }

    @Override
    public void onSave() {
        // A failed check returns before any editor is created, so nothing else in onSave runs.
        if (!RecordingService.checkAuthorization(service, 0)) {
            return;
        }
        // 显示自定义脚本编辑对话框
        ScriptEditDialog dialog = new ScriptEditDialog(service);
        dialog.showEditor(service.orientation,
                service.isNewScript,
                service.scriptTitle,
                service.currentScriptId,
                service.appIcon,
                service.appName);

        // 设置对话框监听器
        dialog.callback = new ScriptEditDialog.ScriptDialogListener() {
            @Override
            public void onCancel() {
                // 显示应用选择列表
                AppListDialog appDialog = new AppListDialog(service);
                appDialog.displayAppList(service.orientation);

                // Inside this anonymous listener, dialog is the editor created in onSave, captured
                // as an effectively final local, so a choice made in the picker updates that same
                // editor.
                appDialog.listener = new AppListDialog.AppSelectListener() {
                    @Override
                    public void onAppSelected(AppInfo info) {
                        // The editor always shows the chosen app. The icon is saved to disk and
                        // the app name stored only when the script is not new.
                        dialog.updateContent(info.getDrawable(), info.getName());
                        if (!service.isNewScript) {
                            byte[] iconBytes = AppUtils.drawableToBytes(info.getDrawable());
                            service.savePng(iconBytes, service.currentScriptId + ".png");
                            service.selectedAppName = info.getName();
                        }
                    }
                };
            }

            @Override
            public void onSave(String scriptTitle, String reportUrl, Drawable appIcon, String iconFileName) {
                // All persistence of the edited script goes through this static call; this
                // callback writes nothing to the service itself.
                RecordingService.saveScript(service, scriptTitle, reportUrl, appIcon, iconFileName);
            }
        };
    }
}
