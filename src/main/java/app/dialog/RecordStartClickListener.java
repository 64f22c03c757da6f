/*
 * Starts recording from RecordDialog by broadcasting the shudaxia.record.start action through
 * RecordingService, then dismisses the dialog.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.torsatra.shudaxia.service.RecordingService;

/**
 * 功能：点击开始录制控件配置弹框的监听
 *
 */
public class RecordStartClickListener implements View.OnClickListener {
    public final RecordDialog dialog;

    public RecordStartClickListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With no startListener the click is ignored and the dialog stays open; otherwise the
        // listener must be a RecordStartHandler for the cast to succeed.
        if (dialog.startListener != null) {
            RecordingService.RecordStartHandler handler = (RecordingService.RecordStartHandler) dialog.startListener;
            RecordingService service = handler.recordingService;
            //发出广播，指示开始记录点击
            Intent startIntent = new Intent("shudaxia.record.start");
            service.sendBroadcast(startIntent);
            dialog.dismiss();
        }
    }
}
