package app.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.torsatra.shudaxia.activity.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the downloaded icon to <scriptFileName>.png. A shared script may have no icon, so a
 * failure leaves the import going.
 */
public class IconDownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    public final MainActivity activity;

    public IconDownloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        // The copy runs in 8 KB chunks until read returns -1. Try-with-resources closes both
        // streams, even when a write throws.
        byte[] buffer = new byte[8192];
        try (InputStream in = result.getObjectContent();
             FileOutputStream out = activity.openFileOutput(activity.scriptFileName + ".png", MainActivity.MODE_PRIVATE)) {
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
    }
}
