package app.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.activity.MainActivity;

import java.io.File;

/**
 * After script.db is up, uploads the demo video when the script has one, then tells the activity
 * (message 7) that the share is complete, or (message 8) that an upload failed.
 */
public class MainVideoUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final MainActivity activity;
    public final OSS oss;

    public MainVideoUploadCallback(MainActivity activity, OSS oss) {
        this.activity = activity;
        this.oss = oss;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // The local video is named after the script number. length() is 0 for a missing file,
        // which counts as having no video.
        File video = new File(activity.getFilesDir(), activity.script.getScriptNumber() + ".mp4");
        // Only the completion of script.db chains the video upload. The video reuses this
        // callback, takes the other path and sends message 7, so completion is reported once.
        if (request.getObjectKey().endsWith("/script.db") && video.length() > 0) {
            oss.asyncPutObject(new PutObjectRequest(activity.ossBucket,
                    "share/" + activity.scriptShareKey + "/video.mp4", video.getAbsolutePath()), this);
            return;
        }
        activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // Any failed upload in the chain, script.db or video, ends it with message 8.
        activity.handler.sendEmptyMessage(8);
    }
}
