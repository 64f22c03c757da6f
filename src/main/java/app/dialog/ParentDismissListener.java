/*
 * Click listener that dismisses the NewProjectDialog it holds, closing the new-script dialog and
 * doing nothing else.
 */
package app.dialog;

import android.view.View;

/**
 * 功能：关闭新建脚本弹框的监听
 *
 */
public class ParentDismissListener implements View.OnClickListener {
    public final NewProjectDialog dialog;

    public ParentDismissListener(NewProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
