/*
 * Click handler that asks the service to load the tutorial list for key "6" and then dismisses the
 * dialog it was built with. Loading starts before the dialog is dismissed.
 */
package app.recording.listener;

import android.app.Dialog;
import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

public class LoopHelpClickListener implements View.OnClickListener {
    public final RecordingService service;
    public final Dialog dialog;

    public LoopHelpClickListener(RecordingService service, Dialog dialog) {
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RecordingService.loadTutorialList(service, "6");
        dialog.dismiss();
    }
}
