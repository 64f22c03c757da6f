/*
 * Offers a free VIP gift. It logs a show event, fills its texts from the arguments, and labels its
 * single button according to whether a login token is stored. A click goes through
 * ThrottledClickListener, calls the host's optional listener and then always dismisses, so the
 * host decides what claiming or logging in means.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.R;
import com.tencent.mmkv.MMKV;

import app.filter.ThrottledClickListener;

public class VipGiftDialog extends BaseDialogFragment {

    public interface GiftClickListener {
        void onClick();
    }

    public GiftClickListener listener;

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
        SensorsDataAPI.sharedInstance().track("vip_activity_show");

        // These defaults are kept only when there are no arguments. With a bundle present, any
        // missing string key comes back as null.
        int vipCount = 0;
        String reckonUnit = "", placeName = "", vipExpireTime = "";

        Bundle arguments = getArguments();
        if (arguments != null) {
            vipCount = arguments.getInt("VipCount", 0);
            reckonUnit = arguments.getString("ReckonUnit");
            placeName = arguments.getString("PlaceName");
            vipExpireTime = arguments.getString("VipExpireTime");
        }

        TextView tvDialogSubtitle = findView(R.id.tv_dialog_subtitle);
        TextView tvExpireTime = findView(R.id.tv_expire_time);
        TextView tvProTitle = findView(R.id.tv_pro_title);
        TextView tvTipPlaceName = findView(R.id.tv_tip_place_name);
        TextView btnGiftOk = findView(R.id.btn_ok);
        // The gift's details replace the layout's text only when they were passed in.
        if (arguments != null) {
            // For example, vipCount 3 and reckonUnit "月" give "免费领取3个月", and the title becomes
            // "Pro会员*(3个月)".
            tvDialogSubtitle.setText("免费领取" + vipCount + "个" + reckonUnit);
            tvExpireTime.setText("有效期至：" + vipExpireTime);
            tvProTitle.setText("Pro会员*(" + vipCount + "个" + reckonUnit + ")");
            // The place row keeps the layout's own text when placeName is null or empty.
            if (!TextUtils.isEmpty(placeName)) {
                tvTipPlaceName.setText("设备位：" + placeName);
            }
        }

        // Reads the same stored Authorization token as the share dialog. With no token the button
        // reads "登录领取" (log in to claim); otherwise it reads "立即领取" (claim now).
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
            btnGiftOk.setText("登录领取");
        } else {
            btnGiftOk.setText("立即领取");
        }

        btnGiftOk.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The listener is optional, and the dialog dismisses after the click either way.
                if (listener != null) {
                    listener.onClick();
                }
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vip_gift_dialog;
    }

    @Override
    public void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Covers the whole default display, centred.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

}
