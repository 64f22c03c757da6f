/*
 * Handles the confirm click of NewProjectDialog by resetting RecordingService to a blank, unsaved
 * script. The dialog's projectListener must be a RecordingService.NewProjectHandler, because the
 * cast is what reaches its service and action type. The dialog is dismissed whatever the action
 * type is.
 */
package app.dialog;

import android.util.Log;
import android.view.View;

import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.service.RecordingService;

import java.util.ArrayList;

/**
 * 功能：点击创建新脚本控件配置弹框的监听
 *
 */
public class NewProjectClickListener implements View.OnClickListener {
    public final NewProjectDialog dialog;

    public NewProjectClickListener(NewProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NewProjectDialog.ProjectActionListener listener = dialog.projectListener;
        RecordingService.NewProjectHandler handler = (RecordingService.NewProjectHandler) listener;
        RecordingService service = handler.recordingService;
        // This is set before the type check, so the flag is true even when actionType is not 1 and
        // nothing else changes.
        service.isNewScript = true;
        //创建新脚本
        if (handler.actionType == 1) {
            //重置其它数据
            service.offsetX = 0;
            service.loopCount = 0;
            service.gestureIndex = 0;
            service.actionCount = 0;
            //默认方案
            service.appName = "";
            service.scriptTitle = "";
            service.isNewScript = true;
            service.currentScriptId = "default";
            service.lastScriptPath = "";
            service.appIcon = null;
            service.iconFileName = "";
            RecordingService.isOverlayShown = true;
            service.isPausedByUser = false;
            service.hidePointWindows();
            //插入新的方案
            service.pendingProject = new Project(null, service.currentScriptId, 0, 10, 1);
            // A failed insert is only logged, and the in-memory reset still completes.
            if (!ProjectUtils.insertProject(service.daoSession, service.pendingProject)) {
                Log.e(RecordingService.TAG, "插入默认方案失败");
            }
            service.currentProject = new Project(null, service.currentScriptId, 0, 10, 1);
            service.currentProject.Points = new ArrayList<>(0);
            if (service.pointAdapter != null) {
                // The adapter shares the same list object as currentProject.Points, so points
                // added to the project later appear in the list after the next notify.
                service.pointAdapter.points = service.currentProject.Points;
                service.pointAdapter.notifyDataSetChanged();
            }
            service.countView.setText("未保存的脚本...");
        }
        dialog.dismiss();
    }
}
