/*
 * Handles a tap on a point row. It reads the row position from the view tag and opens
 * RecordingService's edit dialog for the point at that index in the service's current project. The
 * adapter's listener must be a RecordingService.PointActionListener.
 */
package app.ui.adapter;

import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

public class RecordingPointClickListener implements View.OnClickListener {

    public final PointAdapter adapter;

    public RecordingPointClickListener(PointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        RecordingService.PointActionListener holder = (RecordingService.PointActionListener) adapter.listener;
        RecordingService service = holder.recordingService;
        RecordingService.showEditDialog(service, service.currentProject.Points.get(position));
    }
}
