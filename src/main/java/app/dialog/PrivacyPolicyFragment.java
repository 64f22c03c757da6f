/*
 * Consent dialog whose text carries two tappable links, one opening PrivacyActivity and one
 * opening ServiceAgreementActivity. Cancel finishes the host activity, and confirm forwards
 * agreement through agreeListener. The listener must be a SplashAdActivity.SplashAgreeListener,
 * since confirm casts it to reach agreePrivacy; the PrivacyAgreeListener interface itself declares
 * no methods.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.PrivacyActivity;
import com.torsatra.shudaxia.activity.ServiceAgreementActivity;
import com.torsatra.shudaxia.activity.SplashAdActivity;

/**
 * 类名：PrivacyPolicyFragment
 * 描述：首次启动应用的隐私协议弹框
 */
public class PrivacyPolicyFragment extends BaseDialogFragment {

    // 隐私协议点击事件接口
    public interface PrivacyAgreeListener {
    }

    /**
     * When this is null, confirm does nothing and the dialog stays open.
     */
    public PrivacyAgreeListener agreeListener;

    @Override
    public void configureWindow(Window window) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        attributes.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tv_privacyContent = findView(R.id.tv_privacyContent);
        SpannableString ss = new SpannableString("尊敬的用户，感谢您选择快点宝-自动连点器，我们非常重视您的个人信息和隐私保护。为了更好地保证您的个人权益，在您使用我们的服务前，请您认真阅读《快点宝隐私政策》和《用户协议》的全部内容。");
        // The span offsets 70-79 and 80-86 are character indices into the text above, with the end
        // excluded. Editing the text means recomputing them.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PrivacyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding this without calling super drops both the default underline and the
                // default link colour. That is why a separate ForegroundColorSpan colours the same
                // range.
                ds.setUnderlineText(false);
            }
        }, 70, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the first link range with colorAccent, using exactly the same offsets as its
        // clickable span.
        ss.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorAccent)), 70, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ServiceAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 80, 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorAccent)), 80, 86, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_privacyContent.setText(ss);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links are
        // drawn but never fire.
        tv_privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tv_privacyCancel = findView(R.id.cancel);
        TextView tv_privacyConfirm = findView(R.id.tv_privacyConfirm);
        tv_privacyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining finishes the host activity rather than only closing the dialog.
                getActivity().finish();
            }
        });
        tv_privacyConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreeListener != null) {//隐私协议，同意
                    ((SplashAdActivity.SplashAgreeListener)agreeListener).agreePrivacy();
                }
            }
        });
    }

    /**
     * Unlike the hint and trial dialogs, this one reports true to the base class.
     */
    @Override
    public boolean isDismissable() {
        return true;
    }

    @Override
    public int getDialogTheme() {
        return R.style.UpdateDialogTheme;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_privacy_policy;
    }
}
