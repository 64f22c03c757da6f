/*
 * Chains the next request from a video download: a report with currentSize equal to totalSize
 * starts an asynchronous download of share/<scriptShareKey>/info.json from activity.ossBucket.
 * InfoDownloadProgress listens to that download and ScriptInfoCallback receives its result. Each
 * such report starts one more request.
 */
package app.callback;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.torsatra.shudaxia.activity.MainActivity;

public class VideoDownloadProgress implements OSSProgressCallback {
    public final MainActivity activity;
    public final OSS oss;

    public VideoDownloadProgress(MainActivity activity, OSS oss) {
        this.activity = activity;
        this.oss = oss;
    }

    @Override
    public void onProgress(Object request, final long currentSize, final long totalSize) {
        if (currentSize == totalSize) {
                GetObjectRequest get = new GetObjectRequest(activity.ossBucket, "share/" + activity.scriptShareKey + "/info.json");
                get.setProgressListener(new InfoDownloadProgress(activity));
                oss.asyncGetObject(get, new ScriptInfoCallback(activity));
        }
    }
}
