/*
 * Maps a switch's checked state onto the current project's jump-loop interval: checked stores 1
 * and unchecked stores 0. The project is read from the service on each change, so the listener
 * always writes to whichever project is current.
 */
package app.recording.listener;

import android.widget.CompoundButton;

import com.torsatra.shudaxia.service.RecordingService;

public class JumpLoopSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final RecordingService service;

    public JumpLoopSwitchListener(RecordingService service) {
        this.service = service;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            service.currentProject.setJumpLoopInterval(1);
        } else {
            service.currentProject.setJumpLoopInterval(0);
        }
    }
}
