package app.recording.listener;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * Upload completion callback that ignores both success and failure.
 */
public class UploadCompletedNoOp implements OSSCompletedCallback
{
    /**
     * The service argument is not kept.
     */
    public UploadCompletedNoOp(RecordingService service){}
    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        // 空实现，不输出任何信息
        PutObjectRequest put = (PutObjectRequest) request;
        // The casts assume a put-object upload. Other request or result types throw
        // ClassCastException.
        PutObjectResult putresult = (PutObjectResult)result;

    }
    @Override
    public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // 空实现，不输出任何信息
        PutObjectRequest put = (PutObjectRequest) request;
    }
}
