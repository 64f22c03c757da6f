/*
 * Click handler that dismisses its dialog when one was supplied; with a null dialog the click does
 * nothing. The service argument is not stored.
 */
package app.recording.listener;

import android.app.Dialog;
import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(RecordingService service, Dialog dialog) {
        this.dialog = dialog; // 保存 Dialog 引用
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
