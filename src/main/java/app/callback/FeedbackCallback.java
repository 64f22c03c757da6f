/*
 * Network callback for the feedback form that shows a short "submitted successfully" toast when
 * the request succeeds. The reply body is not read.
 */
package app.callback;

import android.widget.Toast;

import com.torsatra.shudaxia.activity.FeedBackActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.UpdateData;

import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;

public class FeedbackCallback extends BaseJsonCallback<BaseResult<UpdateData>> {
    public final FeedBackActivity activity;

    public FeedbackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<BaseResult<UpdateData>> response) {
        // The toast uses the activity as its context, so the activity must still be alive when the
        // reply arrives.
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
    }
}
