package app.callback;

import com.lzy.okgo.model.Response;
import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.bean.BaseResult;

import app.net.json.BaseJsonCallback;

/**
 * Once the server has ended the session, forgets the stored login and refreshes the drawer.
 */
public class LogoutCallback extends BaseJsonCallback<BaseResult<Object>> {
    public final MainActivity activity;

    public LogoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The stored login is cleared before the drawer refreshes, so the adapter redraws in the
     * logged-out state.
     */
    @Override
    public void onSuccess(Response<BaseResult<Object>> response) {
        clearSignIn();
        activity.tipsAdapter.notifyDataSetChanged();
    }

    /** Forgets the stored login. */
    public static void clearSignIn() {
        MMKV.defaultMMKV().encode("Nickname", "");
        MMKV.defaultMMKV().encode("UserId", "");
        MMKV.defaultMMKV().encode("UserHeadUrl", "");
        MMKV.defaultMMKV().encode("Authorization", "");
        MMKV.defaultMMKV().encode("ExpiresTime", "");
        MMKV.defaultMMKV().encode("EffectivePlace", false);
        MMKV.defaultMMKV().encode("IsLogin", false);
    }
}
