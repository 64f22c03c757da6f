/*
 * Receives the completion result of an object-storage put request and writes one info log line,
 * tagged PutObject, when the upload succeeds.
 */
package app.recording.listener;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * Upload completion callback; only logs success.
 */
public class UploadCompletedCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    public UploadCompletedCallback(RecordingService service) {
        // The service is not used
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // The request and result are not inspected, so the log line is identical for every
        // successful upload.
        Log.i("PutObject", "putPng->onSuccess");
    }

    @Override
    public void onFailure(PutObjectRequest request,
                          com.alibaba.sdk.android.oss.ClientException clientException,
                          com.alibaba.sdk.android.oss.ServiceException serviceException) {
    }
}
