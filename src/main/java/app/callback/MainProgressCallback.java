package app.callback;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.torsatra.shudaxia.activity.MainActivity;

/**
 * Upload progress of a shared script's files; the progress dialog only spins, so it is ignored.
 */
public class MainProgressCallback implements OSSProgressCallback<PutObjectRequest> {
    /**
     * The activity is not stored, so this listener keeps no reference to it.
     */
    public MainProgressCallback(MainActivity activity) {
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
    }
}
