/*
 * Handles the reply listing payment methods on the member center screen, and stores the mode key
 * on the activity for later payment requests.
 */
package app.callback;

import com.torsatra.shudaxia.activity.MemberCenterActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.PayData;

import java.util.List;

import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;

public class PayModeCallback extends BaseJsonCallback<BaseResult<List<PayData>>> {
    public final MemberCenterActivity activity;

    public PayModeCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Response<BaseResult<List<PayData>>> response) {
        // Only calls the base class; no state is set when the request starts.
        super.onStart(response);
    }

    @Override
    public void onSuccess(Response<BaseResult<List<PayData>>> response) {
        BaseResult<List<PayData>> result = response.body();
        // A null body or null data leaves the activity's current pay mode unchanged.
        if (result != null && result.data != null) {
            List<PayData> data = result.data;
            if (data != null && !data.isEmpty()) {
                // Only the first entry's key is used; an empty list sets no pay mode.
                activity.payMode = data.get(0).getMode_key();
            }
        }

    }
}
