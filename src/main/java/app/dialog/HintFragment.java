/*
 * Full-screen hint dialog that closes only when its hint text is tapped. configureWindow sizes the
 * window to the display. onActivityCreated binds the text view and blocks the back key.
 * isDismissable reports false to BaseDialogFragment.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torsatra.shudaxia.R;

/**
 * 类名：HintFragment
 * 描述：提示文字的弹框
 */
public class HintFragment extends BaseDialogFragment {
    public TextView tv_hint;
    @Override
    public void configureWindow(Window window) {
        // Width and height come from the display size, so the window covers the whole screen and
        // its layout is centred.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        attributes.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findView and the dialog field come from BaseDialogFragment, so this code relies on the
        // base class having set up the dialog and its content view first.
        tv_hint = findView(R.id.tv_hint);
        tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Back presses are consumed for every action, down or up, so the back key never
                // closes the hint; other keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            return true;
                        default:
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public int getDialogTheme() {
        return R.style.UpdateDialogTheme;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_hint;
    }
}
