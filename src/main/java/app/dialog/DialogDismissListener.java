/*
 * Click listener that closes the RecordDialog it was built with, so any view it is attached to
 * acts as a close button.
 */
package app.dialog;

import android.view.View;

/**
 * 功能：点击关闭录制控件配置弹框的监听
 *
 */
public class DialogDismissListener implements View.OnClickListener {
    public final RecordDialog dialog;

    public DialogDismissListener(RecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
