package app.recording.listener;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * Upload completion callback that logs success and ignores failures.
 */
public class UploadCompletedLogger implements OSSCompletedCallback
{
    /**
     * The service argument is not stored.
     */
    public UploadCompletedLogger(RecordingService service){}
    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        // The casts assume the request is a put-object upload. Any other request type throws
        // ClassCastException.
        PutObjectRequest put = (PutObjectRequest) request;
        PutObjectResult putresult = (PutObjectResult)result;
        // 仅输出成功标识
        Log.i("vvvvv","vvvvvvvvv-->onSuccess");
    }
    @Override
    public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // Failure details are dropped, so a failed upload leaves no trace here.
        PutObjectRequest put = (PutObjectRequest) request;
    }
}
