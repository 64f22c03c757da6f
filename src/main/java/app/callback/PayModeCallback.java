package app.callback;

import com.torsatra.shudaxia.activity.MemberCenterActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.PayData;

import java.util.List;

import app.net.json.BaseJsonCallback;
import c.f.a.i.d_2;

/**
 * Stores the first available pay mode key on the member center activity.
 */
public class PayModeCallback extends BaseJsonCallback<BaseResult<List<PayData>>> {
    public final MemberCenterActivity activity;

    public PayModeCallback(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(d_2<BaseResult<List<PayData>>> response) {
        super.onStart(response);
    }

    @Override
    public void onSuccess(d_2<BaseResult<List<PayData>>> response) {
        BaseResult<List<PayData>> result = response.a;
        if (result != null && result.data != null) {
            List<PayData> data = result.data;
            if (data != null) {
                // An empty list would throw here; only the first entry's key is used.
                activity.payMode = data.get(0).getMode_key();
            }
        }

    }
}
