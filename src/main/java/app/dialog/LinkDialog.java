/*
 * Small dialog pinned to the top-right corner that opens or copies a link passed in the "Url"
 * argument. Both buttons skip their action when the URL is empty or missing. Opening closes the
 * dialog only when it succeeds, while copying always closes it.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import base.util.AppUtils;

import com.torsatra.shudaxia.R;

public class LinkDialog extends BaseDialogFragment {

    public String linkUrl;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_link_update;
    }

    @Override
    public void configureWindow(Window win) {
        WindowManager.LayoutParams params = win.getAttributes();

        // 180 by 200 dp, converted to pixels for the current display density and anchored at the
        // top right.
        params.width = AppUtils.dpToPx(getActivity(),180.0F);
        params.height = AppUtils.dpToPx(getActivity(),200.0F);
        params.gravity = Gravity.RIGHT|Gravity.TOP;

        win.setAttributes(params);

    }

    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public int getDialogTheme() {
        return R.style.DialogStyle;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments linkUrl stays null, and both buttons then skip their action.
        Bundle params = getArguments();

        if (params != null) {
            linkUrl = params.getString("Url");
        }
        findView(R.id.btn_link_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty URL leaves the dialog open; a URL opens in any app that handles VIEW
                // and then closes it. With no such app, the dialog stays open so the link can be
                // copied.
                if (!TextUtils.isEmpty(linkUrl)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(linkUrl));
                    try {
                        startActivity(intent);
                        dismiss();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        findView(R.id.btn_link_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the link as plain text to the system clipboard and confirms with a short
                // toast; the dialog closes even when there was nothing to copy.
                if (!TextUtils.isEmpty(linkUrl)) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(linkUrl);
                    Toast.makeText(getActivity(),"链接复制成功",Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });
    }

}
