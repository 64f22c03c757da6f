/*
 * Full-screen dialog with two buttons: btn_cancel closes it, and btn_experience_right opens
 * MemberCenterActivity and then closes it. Because isDismissable returns false, back presses and
 * outside taps do not close it, so these two buttons are the only exits.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.MemberCenterActivity;

public class VipExperienceDialog extends BaseDialogFragment {


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_vip_experience;
    }

    @Override
    public void configureWindow(Window win) {
        WindowManager.LayoutParams params = win.getAttributes();

        // The window takes the full display size and is centred.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;

        win.setAttributes(params);

    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public int getDialogTheme() {
        return R.style.DialogStyle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findView(R.id.btn_experience_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                // MemberCenterActivity is started from this fragment before the dialog is
                // dismissed, so the dialog closes as the member center opens.
                mIntent.setClass(getActivity(), MemberCenterActivity.class);
                startActivity(mIntent);
                dismiss();
            }
        });
    }
}
