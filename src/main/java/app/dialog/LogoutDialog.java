/*
 * Asks the user to confirm logging out, naming the place and device passed in its arguments, with
 * the place name coloured green. BaseDialogFragment supplies the layout, theme and window setup
 * through the hooks overridden here, and onActivityCreated fills the text and wires the two
 * buttons. The host sets listener before showing the dialog; confirming calls it and then
 * dismisses.
 */
package app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torsatra.shudaxia.R;

import common.util.StringHelper;

public class LogoutDialog extends BaseDialogFragment {

    public interface LogoutListener {

        void onConfirm();
    }

    /**
     * Must be set before the dialog is shown, because the confirm button calls it directly.
     */
    public LogoutListener listener;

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

        // Empty defaults when no arguments are given, so the concat and the span below still have
        // text to work on.
        String placeName = "";
        String deviceName = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            placeName = arguments.getString("PlaceName");
            deviceName = arguments.getString("DeviceName");
        }

        TextView logout_confirm_content = findView(R.id.logout_confirm_content);

        String target = StringHelper.concat("确认退出登录 ", placeName, deviceName);
        SpannableString style = new SpannableString(target);
        // The prefix "确认退出登录 " is seven characters (six plus a space), so the span starts where
        // placeName begins. For example, a two-character place name is coloured over indices 7 to
        // 9, and deviceName keeps the default colour.
        style.setSpan(
                new ForegroundColorSpan(Color.parseColor("#0FB820")),
                7, 7 + placeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        logout_confirm_content.setText(style);

        findView(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findView(R.id.logout_confirm_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.logout_confirm_dialog;
    }

    @Override
    public void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes the window to the whole default display and centres it, so the dialog window
        // covers the full screen.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
