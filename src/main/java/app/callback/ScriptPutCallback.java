/*
 * Receives the result of a ScriptDetailsActivity upload. On success it sends what = 1 through the
 * activity's messageHandler, leaving the next step to that handler; a failed upload sends no
 * message.
 */
package app.callback;

import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.activity.ScriptDetailsActivity;

public class ScriptPutCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final ScriptDetailsActivity activity;

    public ScriptPutCallback(ScriptDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException e, ServiceException e2) {
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // obtainMessage takes a pooled Message already targeted at messageHandler, so the send
        // runs on that handler's thread.
        Message message = activity.messageHandler.obtainMessage();
        message.what = 1;
        activity.messageHandler.sendMessage(message);
    }
}
