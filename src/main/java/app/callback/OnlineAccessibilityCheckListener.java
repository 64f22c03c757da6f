/*
 * Click handler like AccessibilityCheckListener, with a network check first: only when a network
 * is available does it run the accessibility check and close the dialog.
 */
package app.callback;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.torsatra.shudaxia.activity.MainActivity;

import app.filter.NetworkChecker;

public class OnlineAccessibilityCheckListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;

    public OnlineAccessibilityCheckListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no network, the dialog stays open and a toast suggests offline mode.
        if (NetworkChecker.isNetworkAvailable(activity)) {
            activity.checkAccessibility();
            dialog.dismiss();
        } else {
            Toast.makeText(activity, "网络错误！你可以使用离线模式", Toast.LENGTH_SHORT).show();
        }
    }
}
