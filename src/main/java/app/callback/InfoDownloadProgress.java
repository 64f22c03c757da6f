/*
 * Listens to the info.json download that VideoDownloadProgress starts, storing each reported total
 * in activity.infoSize, which ScriptInfoCallback compares against to stop reading.
 */
package app.callback;

import android.os.Message;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.torsatra.shudaxia.activity.MainActivity;

public class InfoDownloadProgress implements OSSProgressCallback {
    public final MainActivity activity;

    public InfoDownloadProgress(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        activity.infoSize = (int) totalSize;
        // When a report shows the whole object received, the activity's handler gets message 4.
        if (totalSize == currentSize) {
            Message msg = activity.handler.obtainMessage();
            msg.what = 4;
            activity.handler.sendMessage(msg);
        }
    }
}
