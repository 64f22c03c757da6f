/*
 * Handles a tap on a script row. It stores the position as the adapter's selection, clears the
 * selection by number and redraws the list. It then goes through the adapter's select listener,
 * that dialog's callback and the callback's RecordingService. There it loads the chosen script,
 * copies its loop settings and points, refreshes the point list and highlighted range, and
 * dismisses the dialog. None of the loading happens when the listener or the callback is null.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import app.dialog.DialogCallbackHolder;
import app.dialog.NewProjectDialog;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.torsatra.shudaxia.service.RecordingService;

import java.util.ArrayList;
import java.util.List;

public class ScriptItemClickListener implements View.OnClickListener {
    public final ScriptListAdapter adapter;

    public ScriptItemClickListener(ScriptListAdapter scriptListAdapter) {
        this.adapter = scriptListAdapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.selectedPosition = ((Integer) view.getTag()).intValue();
        // Emptying the number makes the redraw highlight by position only; otherwise the script
        // marked at creation would stay highlighted as well.
        this.adapter.selectedScriptNumber = "";
        ScriptListAdapter scriptListAdapter = this.adapter;
        ScriptBean scriptBean = (ScriptBean) scriptListAdapter.scripts.get(scriptListAdapter.selectedPosition);
        this.adapter.notifyDataSetChanged();
        if (this.adapter.onScriptSelectListener != null) {
            DialogCallbackHolder holder = (DialogCallbackHolder) this.adapter.onScriptSelectListener;
            NewProjectDialog.Callback callback = holder.dialog.callback;
            if (callback != null) {
                RecordingService service = ((RecordingService.ScriptSelectCallback) callback).recordingService;
                // The number is stored before the state check, so it changes even when loading is
                // skipped.
                service.scriptNumber = scriptBean.getScriptNumber();
                // 将选中的脚本载入录制服务
                if (RecordingService.checkState(service, 0) && !TextUtils.isEmpty(service.scriptNumber)) {
                    service.modified = false;
                    service.reset();
                    service.sourceProject = ProjectUtils.getProject(service.db, service.scriptNumber);
                    Project project = service.sourceProject;
                    if (project != null) {
                        // The new working project takes the source's LoopTimes, LoopInterval and
                        // JumpLoopInterval, so the loaded script's loop settings carry over.
                        service.currentProject = new Project(null, "default", project.LoopTimes, project.LoopInterval,
                                project.JumpLoopInterval);
                        if (service.currentProject.Points == null) {
                            service.currentProject.Points = new ArrayList<>(0);
                        }
                        // The working project takes the source's points, and the point adapter, if
                        // present, is pointed at that same list and redrawn.
                        service.currentProject.Points = service.sourceProject.getPoints();
                        PointAdapter pointAdapter = service.pointAdapter;
                        if (pointAdapter != null) {
                            pointAdapter.points = service.currentProject.Points;
                            pointAdapter.notifyDataSetChanged();
                        }
                    }
                    service.loadScript(service.scriptNumber);
                    List<PointBean> points = service.currentProject.Points;
                    if (points != null && points.size() > 0) {
                        int size = service.currentProject.Points.size();
                        // 点数超过可见数量时滚动到末尾
                        if (size > service.visibleCount) {
                            service.pointList.scrollToPosition(service.currentProject.Points.size() - 1);
                            service.highlightRange(service.currentProject.Points.size() - service.visibleCount,
                                    service.currentProject.Points.size() - 1);
                            service.rangeStart = service.currentProject.Points.size() - service.visibleCount;
                            service.rangeEnd = service.currentProject.Points.size() - 1;
                        } else {
                            service.highlightRange(0, service.currentProject.Points.size() - 1);
                            service.rangeStart = 0;
                            service.rangeEnd = service.currentProject.Points.size() - 1;
                        }
                    }
                    // An empty title leaves the title view showing whatever it had before.
                    if (!TextUtils.isEmpty(service.scriptTitle)) {
                        service.titleView.setText(service.scriptTitle);
                    }
                }
                // The dialog closes whenever a callback exists, whether or not the state check
                // allowed loading.
                holder.dialog.dismiss();
            }
        }
    }

}
