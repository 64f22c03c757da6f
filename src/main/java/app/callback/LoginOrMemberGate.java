package app.callback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.MemberCenterActivity;

import app.ui.adapter.ProfileAdapter;

/**
 * The drawer's user row: logged out it opens the login popup, logged in the member center.
 */
public class LoginOrMemberGate implements ProfileAdapter.ActionClickListener {
    public final MainActivity activity;

    public LoginOrMemberGate(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Login state comes only from the stored Authorization value. A missing or empty token counts
     * as logged out, and so does the empty string that clearSignIn writes.
     */
    public void openLoginOrMemberCenter() {
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("Authorization"))) {
            activity.pendingAction = 0;
            activity.loginPopup.showAtLocation(activity.rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, MemberCenterActivity.class);
            activity.startActivity(intent);
        }
    }
}
