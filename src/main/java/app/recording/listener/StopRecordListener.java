/*
 * Ends a recording session on a throttled click. It hides and detaches the panel, overlay and
 * background windows, hides the point windows and relabels the record button according to whether
 * any points exist. It then scrolls the point list to the end, records a visible window of at most
 * maxPoints points, restores full alpha on every point view and attaches the control view. It
 * reads isRecordToggled and isPausedByUser and writes firstVisiblePosition and endIndex back to
 * the service.
 */
package app.recording.listener;

import android.util.Log;
import android.view.View;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.service.RecordingService;
import app.filter.ThrottledClickListener;

import java.util.List;

public class StopRecordListener extends ThrottledClickListener {
    public final RecordingService service;
    public final View overlayView;

    public StopRecordListener(RecordingService service, View overlayView) {
        this.service = service;
        this.overlayView = overlayView;
    }

    @Override
    public void onThrottledClick(View v) {
        Log.i("stopRecord", "---stopRecord");

        // A false isRecordToggled means the panel is showing, as set by RecordToggleListener, so
        // the panel is hidden; otherwise the overlay is hidden instead.
        if (!service.isRecordToggled) {
            service.panelView.setVisibility(View.GONE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
        service.backgroundView.setVisibility(View.GONE);

        // 移除浮窗和控制布局
        if (service.panelView.getWindowToken() != null)
            service.windowManager.removeView(service.panelView);
        // A view is removed only while it is attached, since getWindowToken is null for a detached
        // view. backgroundView is removed without that check.
        if (overlayView.getWindowToken() != null)
            service.windowManager.removeView(overlayView);
        service.windowManager.removeView(service.backgroundView);

        service.hidePointWindows();

        List<PointBean> points = service.currentProject.Points;
        // A null or empty list shows the start-recording label; otherwise the button shows the
        // continue label.
        if (points != null && points.size() > 0) {
            service.recordButton.setText("继续录制");
        } else {
            service.recordButton.setText("开始录制");
        }

        // 滚动到末尾，并按最多显示的点数确定可见范围
        if (service.currentProject.Points != null && service.currentProject.Points.size() > 0) {
            // Example: with 12 points and maxPoints 8, the list scrolls to index 11 and the stored
            // window is 4 to 11. With 5 points the window is 0 to 4.
            if (service.currentProject.Points.size() > service.maxPoints) {
                service.pointList.scrollToPosition(service.currentProject.Points.size() - 1);
                // Float views are refreshed only when the user has not paused, but the window
                // indices are stored either way.
                if (!service.isPausedByUser) {
                    service.refreshFloatViews(service.currentProject.Points.size() - service.maxPoints, service.currentProject.Points.size() - 1);
                }
                service.firstVisiblePosition = service.currentProject.Points.size() - service.maxPoints;
                service.endIndex = service.currentProject.Points.size() - 1;
            } else {
                if (!service.isPausedByUser) {
                    service.refreshFloatViews(0, service.currentProject.Points.size() - 1);
                }
                service.firstVisiblePosition = 0;
                service.endIndex = service.currentProject.Points.size() - 1;
            }
        }

        // 恢复所有点的 FloatView 透明度
        for (int i = 0; service.currentProject.Points != null && i < service.currentProject.Points.size(); i++) {
            PointBean pointBean = service.currentProject.Points.get(i);
            if (pointBean != null) {
                if (pointBean.CustomBgView != null) {
                    pointBean.CustomBgView.setAlpha(1.0f);
                }
                if (pointBean.FloatView != null) {
                    pointBean.FloatView.setAlpha(1.0f);
                }
                if (pointBean.FloatView1 != null) {
                    pointBean.FloatView1.setAlpha(1.0f);
                }
            }
        }

        // The control view is attached last, after all of the session's windows have been removed.
        service.windowManager.addView(service.controlView, service.layoutParams);
    }
}
