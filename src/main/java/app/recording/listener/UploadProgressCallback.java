/*
 * Implements the object-storage SDK's progress callback for put requests. Each onProgress call
 * receives the current and total sizes but keeps no state and acts on neither.
 */
package app.recording.listener;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * Upload progress callback; ignores progress.
 */
public class UploadProgressCallback implements OSSProgressCallback<PutObjectRequest> {

    public UploadProgressCallback(RecordingService service) {
        // The service is not used
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }
}
