/*
 * Shows the result of a VIP purchase. It loads its public fields from the arguments, then fills
 * each text either from a custom string or from a default built from the count and unit. The
 * subtitle and title use ProSubTitle and ProTitle when those are non-empty. The place row and the
 * tip change only when their values are present, and the expiry line is always written. Its only
 * button dismisses the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torsatra.shudaxia.R;

import common.util.StringHelper;

public class VipSuccessDialog extends BaseDialogFragment {

    /**
     * Public so a host can set them directly, but any non-null arguments bundle overwrites all
     * seven fields, and absent keys become 0 or null.
     */
    public int vipCount;
    public String reckonUnit;
    public String placeName;
    public String vipExpireTime;
    public String proTitle;
    public String proSubTitle;
    public String proTip;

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

        Bundle arguments = getArguments();
        if (arguments != null) {
            vipCount = arguments.getInt("VipCount", 0);
            reckonUnit = arguments.getString("ReckonUnit");
            placeName = arguments.getString("PlaceName");
            vipExpireTime = arguments.getString("VipExpireTime");
            proTitle = arguments.getString("ProTitle");
            proSubTitle = arguments.getString("ProSubTitle");
            proTip = arguments.getString("ProTip");
        }

        TextView tvDialogSubtitle = findView(R.id.tv_dialog_subtitle);
        TextView tvExpireTime = findView(R.id.tv_expire_time);
        TextView tvProTitle = findView(R.id.tv_pro_title);
        TextView tvTipPlaceName = findView(R.id.tv_tip_place_name);
        TextView tvTip = findView(R.id.tv_tip);

        // The fallback is built from count and unit; for example, vipCount 3 and reckonUnit "月"
        // give "成功购买3个月".
        if (!TextUtils.isEmpty(proSubTitle)) {
            tvDialogSubtitle.setText(proSubTitle);
        } else {
            tvDialogSubtitle.setText(StringHelper.newBuilder("成功购买")
                    .append(vipCount).append("个").append(reckonUnit).toString());
        }

        if (!TextUtils.isEmpty(placeName)) {
            tvTipPlaceName.setText(StringHelper.newBuilder("设备位：").append(placeName).toString());
        }

        // Written unconditionally, unlike the place name, so the layout's own expiry text is
        // always replaced.
        tvExpireTime.setText(StringHelper.newBuilder("有效期至：").append(vipExpireTime).toString());

        if (!TextUtils.isEmpty(proTitle)) {
            tvProTitle.setText(proTitle);
        } else {
            // Fallback title built the same way, for example "Pro会员*(3个月)" for those values.
            tvProTitle.setText(StringHelper.newBuilder("Pro会员*(")
                    .append(vipCount).append("个")
                    .append(reckonUnit).append(")").toString());
        }

        // Without proTip the layout's own tip text stays.
        if (!TextUtils.isEmpty(proTip)) {
            tvTip.setText(proTip);
        }

        findView(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vip_success_dialog;
    }

    @Override
    public void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height come from the default display, so the window fills the screen.
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

}
