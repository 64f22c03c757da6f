package app.recording.listener;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * Called when user taps the delete option in a tip overlay.
 * <p>
 * Hands the point whose index is in the clicked view's tag to the service
 * and removes the overlay.
 * </p>
 */
public class PointDeleteListener implements View.OnClickListener {

    private final RecordingService service;
    private final ImageView view;
    private final TextView label;
    private final PointBean bean;
    private final WindowManager windowManager;

    public PointDeleteListener(RecordingService service,
                               ImageView view,
                               TextView label,
                               PointBean bean,
                               WindowManager windowManager) {
        this.service   = service;
        this.view      = view;
        this.label     = label;
        this.bean      = bean;
        this.windowManager = windowManager;
    }

    @Override
    public void onClick(View v) {
        // Any exception, including a missing or non-Integer tag, is swallowed, so a failed tap
        // does nothing visible.
        try {
            service.setToggleStyle(view, label, true);
            // The tag must be the zero-based point index as an Integer. The log below shows it
            // one-based, so index 0 is logged as point 1.
            int whichPoint = (Integer) v.getTag();

            // Verify the point index is valid
            if (service.currentProject.Points.size() > whichPoint) {
                service.showDeleteDialog(bean, whichPoint);

                // Remove the tip overlay
                if (service.overlayView != null) {
                    // The overlay is removed only after the delete dialog has been requested.
                    windowManager.removeView(service.overlayView);
                    service.overlayView = null;
                } else {
                    Log.e(RecordingService.TAG, "点信息窗口不存在？？！");
                }
            } else {
                Log.e(RecordingService.TAG,
                        "tip窗口删除点时，点序号错误， 不能删除点:" + (whichPoint + 1));
            }

        } catch (Exception e) {
        }
    }
}
