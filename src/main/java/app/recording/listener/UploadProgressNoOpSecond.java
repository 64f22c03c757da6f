/*
 * A second progress callback for OSS put-object uploads that behaves like UploadProgressNoOp: each
 * report of current and total size is ignored.
 */
package app.recording.listener;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.torsatra.shudaxia.service.RecordingService;

public class UploadProgressNoOpSecond implements OSSProgressCallback<PutObjectRequest>
{
    public UploadProgressNoOpSecond(RecordingService service){}
    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // 空实现，不记录任何进度
    }
}
