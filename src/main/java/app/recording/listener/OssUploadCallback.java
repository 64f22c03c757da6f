/*
 * Completion callback for an OSS put-object upload. Its success and failure methods both do
 * nothing, so upload results are not acted on here. The service argument is accepted but not
 * stored.
 */
package app.recording.listener;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.service.RecordingService;

public class OssUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    public OssUploadCallback(RecordingService service) {
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // 上传成功
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

    }
}
