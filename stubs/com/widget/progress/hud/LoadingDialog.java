// Stand-in for the progress HUD library (a KProgressHUD-style loading dialog, not served): a plain
// dialog that shows a spinner and a label.
package com.widget.progress.hud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView label;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(48, 48, 48, 48);
        content.addView(new ProgressBar(context));
        label = new TextView(context);
        content.addView(label);
        setContentView(content);
        setCancelable(false);
    }

    public LoadingDialog setLabel(String text) {
        label.setText(text);
        return this;
    }
}
