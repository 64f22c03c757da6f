/*
 * Shows or hides the recording panel on each click, choosing the branch by service.isRecordToggled
 * and flipping that flag at the end. Showing adds the panel, re-adds the background view, hides
 * the mask, sets the up icon and dims every point view to 0.4 alpha. Hiding sets the down icon,
 * shows the mask, removes the panel and restores full alpha.
 */
package app.recording.listener;

import android.view.View;
import android.widget.ImageView;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.service.RecordingService;

public class RecordToggleListener implements View.OnClickListener {
    public final RecordingService service;
    public final ImageView toggleButton;
    public final View maskView;

    public RecordToggleListener(RecordingService service, ImageView toggleButton, View maskView) {
        this.service = service;
        this.toggleButton = toggleButton;
        this.maskView = maskView;
    }

    @Override
    public void onClick(View v) {
        if (service.isRecordToggled) {
            // lastSettingTime is stamped with the wall-clock time each time the panel is opened.
            service.lastSettingTime = System.currentTimeMillis();
            service.windowManager.addView(service.panelView, service.dialogLayoutParams);
            // The remove and add pair re-attaches backgroundView with floatParams after panelView
            // has been added, so it is registered with the window manager after the panel.
            service.windowManager.removeView(service.backgroundView);
            service.windowManager.addView(service.backgroundView, service.floatParams);

            maskView.setVisibility(View.GONE);
            toggleButton.setImageDrawable(service.getResources().getDrawable(R.mipmap.record_up));
            if (service.currentProject != null) {
                for (int i = 0; i < service.currentProject.Points.size(); i++) {
                    PointBean pointBean = service.currentProject.Points.get(i);
                    // Null beans and null views are skipped, so a point without a second view or a
                    // custom view still has its other views dimmed.
                    if (pointBean != null) {
                        if (pointBean.FloatView != null) {
                            pointBean.FloatView.setAlpha(0.4f);
                        }
                        if (pointBean.FloatView1 != null) {
                            pointBean.FloatView1.setAlpha(0.4f);
                        }
                        if (pointBean.CustomBgView != null) {
                            pointBean.CustomBgView.setAlpha(0.4f);
                        }
                    }
                }
            }
        } else {
            toggleButton.setImageDrawable(service.getResources().getDrawable(R.mipmap.record_down));
            maskView.setVisibility(View.VISIBLE);
            // This removeView pairs with the addView in the other branch, so the flag must stay in
            // step with whether panelView is attached.
            service.windowManager.removeView(service.panelView);
            if (service.currentProject != null) {
                for (int i = 0; i < service.currentProject.Points.size(); i++) {
                    PointBean pointBean = service.currentProject.Points.get(i);
                    if (pointBean != null) {
                        if (pointBean.FloatView != null) {
                            pointBean.FloatView.setAlpha(1.0f);
                        }
                        if (pointBean.FloatView1 != null) {
                            pointBean.FloatView1.setAlpha(1.0f);
                        }
                        if (pointBean.CustomBgView != null) {
                            pointBean.CustomBgView.setAlpha(1.0f);
                        }
                    }
                }
            }
        }
        // After the flip, false means the panel is attached and true means it was removed.
        // StopRecordListener reads the same flag.
        service.isRecordToggled = !service.isRecordToggled;
    }
}
