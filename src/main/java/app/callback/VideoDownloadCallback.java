package app.callback;

import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.torsatra.shudaxia.activity.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the downloaded video to <scriptFileName>.mp4 in app files. It overwrites any existing
 * file.
 */
public class VideoDownloadCallback implements OSSCompletedCallback {
    public final MainActivity activity;

    public VideoDownloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        Message message = activity.handler.obtainMessage();
        message.what = 4;
        activity.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        GetObjectResult getResult = (GetObjectResult) result;
        InputStream inputStream = getResult.getObjectContent();
        String path = activity.getFilesDir().getAbsolutePath() + "/" + activity.scriptFileName + ".mp4";
        // The buffer is 2048 bytes, allocated for each download.
        byte[] buffer = new byte[2048];
        int len = 0;
        try {
            FileOutputStream fos = new FileOutputStream(path);
            // The whole stream is copied until end of stream. On an IOException, the streams are
            // left open, a partial file may remain and the activity gets message 4.
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            // Success sends no handler message. Only failure notifies the activity, with message
            // 4 (onFailure or the catch below).
            fos.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(4);
        }

    }
}
