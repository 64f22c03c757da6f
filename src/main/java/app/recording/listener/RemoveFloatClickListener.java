/*
 * Removes the service's overlay view from the window, first switching the toggle icon and label
 * style and redrawing the point views.
 */
package app.recording.listener;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatra.shudaxia.service.RecordingService;

public class RemoveFloatClickListener implements View.OnClickListener {
    public final ImageView icon;
    public final TextView label;
    public final RecordingService service;
    public final WindowManager windowManager;

    public RemoveFloatClickListener( RecordingService service, ImageView icon, TextView label  ,WindowManager windowManager)
    {
        this.service = service;
        this.icon = icon;
        this.label = label;
        this.windowManager = windowManager;
    }

    @Override
    public void onClick(View v) {

        // A null overlayView makes the tap do nothing, and clearing it after removeView stops a
        // second tap from removing a view that is no longer attached.
        if(service.overlayView != null)
        {
            service.setToggleStyle(icon, label, true);
            service.updatePointViews( service.autoHide );
            windowManager.removeView(service.overlayView);
            service.overlayView = null;
        }
    }
}
