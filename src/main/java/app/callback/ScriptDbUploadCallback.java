package app.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.activity.ScriptDetailsActivity;

import java.io.File;

/**
 * Sharing from the details screen: after info.json, uploads script.db, then the demo video when
 * there is one; ScriptPutCallback reports the last upload to the activity.
 */
public class ScriptDbUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final ScriptDetailsActivity activity;
    public final OSS oss;

    public ScriptDbUploadCallback(ScriptDetailsActivity activity, OSS oss) {
        this.activity = activity;
        this.oss = oss;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        String folder = "share/" + activity.userScriptKey;
        // length() is 0 when the video file is missing, so that script skips the video upload.
        File video = new File(activity.getFilesDir(), activity.fileName + ".mp4");
        if (request.getObjectKey().endsWith("/info.json")) {
            PutObjectRequest put = new PutObjectRequest(activity.ossBucket, folder + "/script.db",
                    new File(activity.getFilesDir(), activity.fileName + ".db").getAbsolutePath());
            put.setProgressCallback(new ScriptDbPutProgress(activity));
            // With a video, this callback runs again for script.db and takes the else branch.
            // Without one, ScriptPutCallback receives the completion of script.db.
            oss.asyncPutObject(put, video.length() > 0 ? this : new ScriptPutCallback(activity));
        } else {
            // This branch is reached only for the completion of script.db. The video upload
            // reports to ScriptPutCallback, so the chain ends here.
            oss.asyncPutObject(new PutObjectRequest(activity.ossBucket, folder + "/video.mp4", video.getAbsolutePath()),
                    new ScriptPutCallback(activity));
        }
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
    }
}
