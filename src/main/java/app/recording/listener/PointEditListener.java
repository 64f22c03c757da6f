package app.recording.listener;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.service.RecordingService;

import java.util.HashMap;

/**
 * Called when user taps the edit option in a tip overlay.
 * <p>
 * Opens the edit dialog for the point, then removes the overlay.
 * </p>
 */
public class PointEditListener implements View.OnClickListener {

    private final RecordingService service;
    private final ImageView view;
    private final TextView label;
    private final WindowManager windowManager;

    public PointEditListener(RecordingService service,
                             ImageView view,
                             TextView label,
                             WindowManager windowManager) {
        this.service       = service;
        this.view          = view;
        this.label         = label;
        this.windowManager = windowManager;
    }

    @Override
    public void onClick(View v) {
        try {
            service.setToggleStyle(view, label, true);
            // The tag must be the zero-based point index as an Integer; otherwise the catch below
            // absorbs the failure.
            int whichPoint = (Integer) v.getTag();

            // Verify the point index is valid
            if (service.currentProject.Points.size() > whichPoint) {
                PointBean point = service.currentProject.Points.get(whichPoint);
                RecordingService.showEditDialog(service, point);

                // Remove the tip overlay after opening edit dialog
                if (service.overlayView != null) {
                    windowManager.removeView(service.overlayView);
                    service.overlayView = null;
                }
            } else {
                Log.e(RecordingService.TAG,
                        "tip窗口弹出点编辑窗口时，点序号错误， 不能编辑:" + (whichPoint + 1));
            }

        } catch (Exception e) {
            // Event map is built but not sent anywhere
            HashMap<String, Integer> event = new HashMap<>();
            event.put("tip_edit_exception", 1);
        }
    }
}
