/*
 * Progress callback for an OSS put-object upload. Progress reports, which carry current and total
 * byte counts, reach it and are dropped, so no progress is shown from here.
 */
package app.recording.listener;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * The constructor and onProgress keep nothing.
 */
public class OssUploadProgressListener implements OSSProgressCallback<PutObjectRequest> {

    public OssUploadProgressListener(RecordingService service) {
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }
}
