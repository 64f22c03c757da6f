/*
 * Click handler that dismisses the dialog it was given at construction; the service argument is
 * accepted but not stored.
 */
package app.recording.listener;

import android.app.Dialog;
import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

public class CloseDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseDialogListener(RecordingService service, Dialog dialog) {
        this.dialog = dialog; // 保存 Dialog 引用
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
