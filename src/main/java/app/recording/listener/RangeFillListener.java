/*
 * Click handler that fills a minimum and a maximum input with the preset range 20 to 80, then
 * places each cursor at the end of its text. The service argument is not stored.
 */
package app.recording.listener;

import android.view.View;
import android.widget.EditText;

import com.torsatra.shudaxia.service.RecordingService;

public class RangeFillListener implements View.OnClickListener {
    public final EditText minInput;
    public final EditText maxInput;

    public RangeFillListener(RecordingService service, EditText minInput, EditText maxInput) {
        this.minInput = minInput;
        this.maxInput = maxInput;
    }

    @Override
    public void onClick(View v) {
        // 设置默认范围值并更新光标位置
        minInput.setText("20");
        maxInput.setText("80");
        minInput.setSelection(minInput.getText().length());
        maxInput.setSelection(maxInput.getText().length());
    }
}
