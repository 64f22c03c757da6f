/*
 * Click handler that writes the preset duration 2000 into its input and places the cursor after
 * the last character, so further typing appends. The service argument is not kept.
 */
package app.recording.listener;

import android.view.View;
import android.widget.EditText;

import com.torsatra.shudaxia.service.RecordingService;

public class DurationFillListener implements View.OnClickListener {
    public final EditText durationInput;

    public DurationFillListener(RecordingService service, EditText durationInput) {
        this.durationInput = durationInput;
    }

    @Override
    public void onClick(View v) {
        durationInput.setText("2000");
        durationInput.setSelection(durationInput.getText().length());
    }
}
