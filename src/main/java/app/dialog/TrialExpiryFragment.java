/*
 * Shows the Pro trial reward using values from default MMKV, and closes only through its confirm
 * button. The day count and expiry text are filled only when ExpiresTime is non-empty. Confirming
 * clears the RecentlyCreated flag and dismisses the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torsatra.shudaxia.R;
import com.tencent.mmkv.MMKV;

import common.util.StringHelper;

/**
 * 类名：TrialExpiryFragment
 * 描述：获得Pro会员体验的提醒弹框
 */
public class TrialExpiryFragment extends BaseDialogFragment {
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
        TextView tv_trialWelfare = findView(R.id.tv_trialWelfare);//试用收益
        TextView tv_expiresTime = findView(R.id.tv_expiresTime);//会员到期时间
        TextView tv_trach = findView(R.id.tv_trach);//获得多少天
        // ExpiresTime is the guard for all three texts, and ExperienceDay is used without its own
        // emptiness check.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("ExpiresTime"))) {
            tv_trialWelfare.setText(StringHelper.newBuilder("恭喜你获得").append(MMKV.defaultMMKV().decodeString("ExperienceDay")).append("天").toString());
            tv_trach.setText(MMKV.defaultMMKV().decodeString("ExperienceDay") + "天Pro会员「体验」");
        }
        // Only the first 11 characters of ExpiresTime are shown after "有效期至：". A stored value
        // shorter than 11 characters makes substring throw StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("ExpiresTime")))
            tv_expiresTime.setText(StringHelper.newBuilder("有效期至：").append(MMKV.defaultMMKV().decodeString("ExpiresTime").substring(0, 11)).toString());
        findView(R.id.tv_traLiKnow).setOnClickListener(new View.OnClickListener() {//弹框确认
            @Override
            public void onClick(View view) {
                // Writes false under RecentlyCreated before dismissing, and this is the only write
                // to that key here.
                MMKV.defaultMMKV().encode("RecentlyCreated", false);
                dismiss();//关闭弹框
            }
        });
    }

    @Override
    public boolean isDismissable() {
        // The base class is told the dialog is not dismissable, which leaves the confirm button as
        // the way shown here to close it.
        return false;
    }

    @Override
    public int getDialogTheme() {
        return R.style.UpdateDialogTheme;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_trial_expiry;
    }
}
