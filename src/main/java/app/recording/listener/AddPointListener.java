/*
 * Click handler that forwards every tap on its view to the recording service's add-point dialog,
 * keeping only the service reference.
 */
package app.recording.listener;

import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

public class AddPointListener implements View.OnClickListener {
    public final RecordingService service;

    public AddPointListener(RecordingService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.showAddPointDialog();
    }
}
