/*
 * Shows a full-width login popup whose login button only proceeds once the user has ticked an
 * agreement row. The constructor inflates the layout and wires every listener. The one piece of
 * changing state, agreed, is flipped by the agreement row and read by the login button. When
 * agreed is set, the button sends a WeChat authorisation request through the WeChat SDK and closes
 * the popup; otherwise it shakes the agreement row. Two links open the service agreement and
 * privacy screens, and another button only shows a failure toast and closes.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.PrivacyActivity;
import com.torsatra.shudaxia.activity.ServiceAgreementActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginPopup extends PopupWindow {

    /**
     * Taken from the constructor's context by a cast, so the popup must be created with an
     * AppCompatActivity or construction throws ClassCastException.
     */
    public AppCompatActivity activity;
    /**
     * Starts false on each new popup, so consent has to be given again every time one is built.
     */
    public boolean agreed;
    public View contentView;
    public LinearLayout agreeRow;

    public LoginPopup(final Context context) {
        super(context);
        activity = (AppCompatActivity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_login, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Together with the background drawable set below, this lets a touch outside the content
        // dismiss the popup.
        setOutsideTouchable(true);
        setTouchable(true);

        // Translucent black, alpha 0x4D of 0xFF (about 30%), shown behind the content.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));

        agreeRow = (LinearLayout) contentView.findViewById(R.id.agree_row);
        final ImageView agreeIcon = (ImageView) contentView.findViewById(R.id.login_ag_icon);

        View loginUseDeviceId = contentView.findViewById(R.id.login_use_platform);
        loginUseDeviceId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports that login was not authorised and closes without starting any login.
                Toast.makeText(activity, "登录失败，未授权登录", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        // 拦截掉点击事件
        contentView.findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });

        agreeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles consent and swaps the checkbox icon in the same step, so the icon always
                // matches agreed.
                if (!agreed) {
                    agreed = true;
                    agreeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.login_ag_checked));
                } else {
                    agreed = false;
                    agreeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.login_ag_unchecked));
                }
            }
        });

        TextView loginUseWx = (TextView) contentView.findViewById(R.id.login_use_wx);
        loginUseWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the consent check, so every tap is counted whether
                // or not login proceeds.
                SensorsDataAPI.sharedInstance().track("click_login");
                if (!agreed) {
                    Toast.makeText(activity, "请先勾选同意《隐私政策》《用户协议》", Toast.LENGTH_SHORT).show();
                    // Shakes the row horizontally between -20 and 20 pixels; 300 ms with three
                    // reversing repeats gives four passes, about 1.2 seconds in all.
                    TranslateAnimation animation = new TranslateAnimation(-20, 20, 0, 0);
                    animation.setDuration(300);
                    animation.setRepeatCount(3);
                    animation.setRepeatMode(Animation.REVERSE);
                    agreeRow.startAnimation(animation);
                } else {
                    // 微信登录
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);

                    // Requests the user-info scope with the fixed state value "none".
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    wxapi.sendReq(req);

                    // Closes as soon as the request is sent, without waiting for the authorisation
                    // result.
                    dismiss();
                }
            }
        });

        View serviceAgreement = contentView.findViewById(R.id.login_open_service_agreement);
        serviceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement screen on top while the popup stays open, so the user can
                // come back and tick the row.
                Intent intent = new Intent();
                intent.setClass(activity, ServiceAgreementActivity.class);
                activity.startActivity(intent);
            }
        });

        View privacyAgreement = contentView.findViewById(R.id.login_open_privacy_prompt);
        privacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, PrivacyActivity.class);
                activity.startActivity(intent);
            }
        });

    }

}
