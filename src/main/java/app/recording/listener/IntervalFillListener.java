/*
 * Click handler that writes the preset interval 300 into its input and places the cursor after the
 * last character, so further typing appends. The service argument is not kept.
 */
package app.recording.listener;

import android.view.View;
import android.widget.EditText;

import com.torsatra.shudaxia.service.RecordingService;

public class IntervalFillListener implements View.OnClickListener {
    public final EditText intervalInput;

    public IntervalFillListener(RecordingService service, EditText intervalInput) {
        this.intervalInput = intervalInput;
    }

    @Override
    public void onClick(View v) {
        intervalInput.setText("300");
        intervalInput.setSelection(intervalInput.getText().length());
    }
}
