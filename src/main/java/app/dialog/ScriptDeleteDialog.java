/*
 * Confirms deleting a script. Cancel just dismisses, and the confirm button runs the host's
 * DeleteCallback and then dismisses. The layout, theme, non-dismissable setting and full-screen
 * centred window come from the BaseDialogFragment hooks overridden here.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torsatra.shudaxia.R;

public class ScriptDeleteDialog extends BaseDialogFragment {

    // Called on confirmation; the host removes the script and closes itself
    public interface DeleteCallback {
        void callback();
    }

    public DeleteCallback callback;

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public int getDialogTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findView(R.id.file_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens only after the callback runs, so with no callback set the
                // confirm button does nothing and only Cancel closes the dialog.
                if (callback != null) {
                    callback.callback();
                    dismiss();
                }

            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.script_delete_dialog;
    }

    @Override
    public void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height come from the default display, making the window fill the screen.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
