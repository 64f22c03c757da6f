package app.recording.listener;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * The constructor and onProgress keep nothing; the cast is the only work done.
 */
public class OssUploadProgressListener implements OSSProgressCallback {

    public OssUploadProgressListener(RecordingService service) {
    }

    @Override
    public void onProgress(Object o, long currentSize, long totalSize) {
        // This throws if the callback is attached to anything other than a PutObjectRequest.
        PutObjectRequest request = (PutObjectRequest) o;
    }
}
