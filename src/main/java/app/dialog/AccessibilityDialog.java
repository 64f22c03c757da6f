/*
 * Full-screen dialog shown when turning on the accessibility service has failed. It logs an
 * analytics event on open and shows a tip whose middle phrase is a blue, bold, clickable link. It
 * also offers a help icon, a cancel button and a confirm button. The link and the help icon both
 * call openTutorialArticle with article id "12", which sends a signed GET request whose
 * TutorialArticleCallback opens the article in a web view. Confirm closes the dialog and, when the
 * system accessibility settings screen can be resolved, hands off to AccessibilityUtils.
 */
package app.dialog;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.filter.AccessibilityUtils;
import app.filter.RequestSigner;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.R;

import java.util.HashMap;

public class AccessibilityDialog extends BaseDialogFragment {


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_accessibility;
    }

    @Override
    public void configureWindow(Window win) {
        WindowManager.LayoutParams params = win.getAttributes();

        // Width and height take the full default display size, so the dialog window covers the
        // whole screen, centred.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;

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
        // Logged every time the dialog's views are set up, before any user action.
        SensorsDataAPI.sharedInstance().track("open_accessibility_fail");
        TextView tipContent = findView(R.id.tv_accessibility_tip);

        SpannableString stringBuilder = new SpannableString("若无障碍权限显示已开启，请尝试关闭鼠大侠的无障碍权限再重新开启；或重启手机后再次尝试。");
        // Offsets 13 to 31 are character indices into the string above, with the end excluded: the
        // 18 characters that stop just before the full-width semicolon. All three spans use this
        // same range, so changing the text means moving all three ranges together.
        stringBuilder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.new_blue)),13, 31,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD),13,31,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTutorialArticle(AccessibilityDialog.this, "12");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        stringBuilder.setSpan(clickableSpan,13, 31,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipContent.setText(stringBuilder);

        findView(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTutorialArticle(AccessibilityDialog.this, "12");
            }
        });

        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the link would be drawn but would do nothing.
        tipContent.setMovementMethod(LinkMovementMethod.getInstance());

        TextView negativeText = findView(R.id.cancel);
        TextView  positiveText = findView(R.id.btn_confirm);


        negativeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        positiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. The settings screen is opened only if some activity
                // resolves ACTION_ACCESSIBILITY_SETTINGS; otherwise the tap just closes the dialog
                // and logs no event.
                dismiss();
                Intent accessibleIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                if (accessibleIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    SensorsDataAPI.sharedInstance().track("accessibilityService");
                    AccessibilityUtils.openAccessibilitySettings(getActivity());
                }
            }
        });
    }

    /**
     * Static so that any holder of the dialog can start the request; the dialog is passed only so
     * the callback can use its context to start the web view. The id becomes the last path
     * segment, and the URL is signed with an empty parameter map.
     */
    public static void openTutorialArticle(AccessibilityDialog dialog, String id) {
        // 请求使用教程文章详情信息
        String api = RequestSigner.buildSignedUrl("/api/app/v2/use/tutorial/article/list/" + id, new HashMap<String, String>());

        Request request = new GetRequest<>(api);
        // The tag groups the request under a name, so OkGo can find or cancel it by that tag.
        request.tag("TutorialList");
        request.execute(new TutorialArticleCallback(dialog));


    }




}
