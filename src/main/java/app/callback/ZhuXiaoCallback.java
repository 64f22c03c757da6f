package app.callback;

import com.lzy.okgo.model.Response;
import com.torsatra.shudaxia.activity.ZhuXiaoActivity;
import com.torsatra.shudaxia.bean.BaseResult;

import app.net.json.BaseJsonCallback;

/**
 * Once the server has taken the account cancellation, forgets the stored login and closes the
 * cancellation screen.
 */
public class ZhuXiaoCallback extends BaseJsonCallback<BaseResult<Object>> {
    public final ZhuXiaoActivity activity;

    public ZhuXiaoCallback(ZhuXiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<BaseResult<Object>> response) {
        // The stored login is cleared before the screen finishes, so whatever shows next reads the
        // logged-out state.
        LogoutCallback.clearSignIn();
        activity.finish();
    }
}
