/*
 * Opens the tutorial list for key "6" and then dismisses the service's edit dialog, which must be
 * non-null by then.
 */
package app.recording.listener;

import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

public class EditHelpClickListener implements View.OnClickListener {
    public final RecordingService service;

    public EditHelpClickListener( RecordingService service )
    {
        this.service  = service;
    }

    @Override
    public void onClick(View v) {
        RecordingService.loadTutorialList( service, "6" );

        service.editDialog.dismiss();
    }
}
