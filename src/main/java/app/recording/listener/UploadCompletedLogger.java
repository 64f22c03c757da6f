/*
 * Completion callback for Alibaba Cloud OSS put-object uploads that writes one info log line on
 * success and does nothing on failure.
 */
package app.recording.listener;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.service.RecordingService;

public class UploadCompletedLogger implements OSSCompletedCallback<PutObjectRequest, PutObjectResult>
{
    public UploadCompletedLogger(RecordingService service){}
    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // 仅输出成功标识
        Log.i("vvvvv","vvvvvvvvv-->onSuccess");
    }
    /**
     * Client-side and service-side exceptions are both dropped without any log.
     */
    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
    }
}
