/*
 * Click handler that fills the given input with the preset value 25 and moves the cursor to the
 * end of the text, so further typing appends; the service argument is not kept.
 */
package app.recording.listener;

import android.view.View;
import android.widget.EditText;

import com.torsatra.shudaxia.service.RecordingService;

public class DefaultFillListener implements View.OnClickListener {
    public final EditText valueInput;

    public DefaultFillListener(RecordingService service, EditText valueInput) {
        this.valueInput = valueInput;
    }

    @Override
    public void onClick(View v) {
        valueInput.setText("25");
        valueInput.setSelection(valueInput.getText().length());
    }
}
