/*
 * Only dismisses the dialog passed at construction; it keeps no reference to the service.
 */
package app.recording.listener;

import android.app.Dialog;
import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(RecordingService recordingService, Dialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
