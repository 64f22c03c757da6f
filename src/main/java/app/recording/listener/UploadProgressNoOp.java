/*
 * Progress callback for OSS put-object uploads that ignores every progress report, so the bytes
 * sent and the total size are not recorded.
 */
package app.recording.listener;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.torsatra.shudaxia.service.RecordingService;

public class UploadProgressNoOp implements OSSProgressCallback<PutObjectRequest>
{
    public UploadProgressNoOp(RecordingService service){}
    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // 空实现，不记录任何进度
    }
}
