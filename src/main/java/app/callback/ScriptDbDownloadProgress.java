package app.callback;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.torsatra.shudaxia.activity.MainActivity;

/**
 * Progress listener for the first download in the chain. When it finishes, the video download
 * starts.
 */
public class ScriptDbDownloadProgress implements OSSProgressCallback{
    public final MainActivity activity;
    public final OSS oss;

    /**
     * oss is the client that downloads script.db, so the video is fetched with the same
     * credentials.
     */
    public ScriptDbDownloadProgress(MainActivity activity, OSS oss) {
        this.activity = activity;
        this.oss = oss;
    }

    @Override
    public void onProgress(Object request, final long currentSize, final long totalSize) {
        // Stores the total size in dbSize. ProjectDbLoadCallback compares its byte count
        // against this field to stop reading.
        activity.dbSize=(int)totalSize;
        // Fires once, when the transfer reports completion. That starts the video download for the
        // same share key.
        if (currentSize == totalSize) {
            // The key follows the same share/<scriptShareKey>/ layout as icon.png and script.db.
            GetObjectRequest get = new GetObjectRequest(activity.ossBucket, "share/" + activity.scriptShareKey + "/video.mp4");
            get.setProgressListener(new VideoDownloadProgress(activity,oss));
            oss.asyncGetObject(get, new VideoDownloadCallback(activity));
        }
    }
}
