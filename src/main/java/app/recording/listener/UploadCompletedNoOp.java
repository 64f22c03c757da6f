/*
 * Completion callback for OSS put-object uploads with empty success and failure handlers, so an
 * upload using it finishes without any reaction here.
 */
package app.recording.listener;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.service.RecordingService;

public class UploadCompletedNoOp implements OSSCompletedCallback<PutObjectRequest, PutObjectResult>
{
    public UploadCompletedNoOp(RecordingService service){}
    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // 空实现，不输出任何信息
    }
    /**
     * Client and service exceptions alike are discarded.
     */
    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // 空实现，不输出任何信息
    }
}
