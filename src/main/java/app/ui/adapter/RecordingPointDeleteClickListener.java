/*
 * Handles a tap on a point's delete control. It reads the row position from the view tag and
 * passes the point at that index in the service's current project, with its position, to the
 * service's delete dialog. The adapter's listener must be a RecordingService.PointActionListener.
 */
package app.ui.adapter;

import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

public class RecordingPointDeleteClickListener implements View.OnClickListener {

    public final PointAdapter adapter;

    public RecordingPointDeleteClickListener(PointAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        RecordingService.PointActionListener holder = (RecordingService.PointActionListener) adapter.listener;
        RecordingService service = holder.recordingService;
        service.showDeleteDialog(service.currentProject.Points.get(position), position);
    }
}
