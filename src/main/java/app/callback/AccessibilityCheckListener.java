/*
 * Click handler for a dialog button: it asks the main activity to run its accessibility check,
 * then closes the dialog that holds the button.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;

import com.torsatra.shudaxia.activity.MainActivity;

public class AccessibilityCheckListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public AccessibilityCheckListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The check is started while the dialog is still showing, and the dialog is dismissed only
        // after that call returns.
        activity.checkAccessibility();
        dialog.dismiss();
    }
}
