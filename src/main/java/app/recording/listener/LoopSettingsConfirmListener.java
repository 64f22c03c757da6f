package app.recording.listener;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * Copies the loop settings into the project and moves to the next index.
 */
public class LoopSettingsConfirmListener implements View.OnClickListener {
    public final RecordingService service;
    public final Dialog dialog;

    public LoopSettingsConfirmListener(RecordingService service, Dialog dialog) {
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EditText loopTimesInput = dialog.findViewById(R.id.loopTimesInput);
        EditText loopIntervalInput = dialog.findViewById(R.id.loopIntervalInput);
        String loopTimes = loopTimesInput.getText().toString();
        String loopInterval = loopIntervalInput.getText().toString();

        if (service.currentProject != null) {
            // An empty field leaves the old value in place. Text that is not a number, or that
            // overflows an int, keeps that field's old value and leaves the dialog open.
            try {
                if (!TextUtils.isEmpty(loopTimes)) {
                    service.currentProject.LoopTimes = Integer.parseInt(loopTimes);
                }
                if (!TextUtils.isEmpty(loopInterval)) {
                    service.currentProject.LoopInterval = Integer.valueOf(loopInterval);
                }
            } catch (NumberFormatException e) {
                return;
            }
            // markModified runs only when a project exists; unless a field was rejected above, the
            // dialog closes either way.
            RecordingService.markModified(service);
        }
        // The null check comes too late: dialog has already been dereferenced above.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
