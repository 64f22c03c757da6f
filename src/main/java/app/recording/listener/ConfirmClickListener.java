/*
 * Starts the service's loop with argument 1, then dismisses the dialog it was built with.
 */
package app.recording.listener;

import android.app.Dialog;
import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

public class ConfirmClickListener implements View.OnClickListener {
    public final RecordingService service;
    public final Dialog dialog;

    public ConfirmClickListener( RecordingService service, Dialog dialog )
    {
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The loop starts before dismissal, so a throw here leaves the dialog open.
        service.startLoop(1);
        dialog.dismiss();
    }
}
