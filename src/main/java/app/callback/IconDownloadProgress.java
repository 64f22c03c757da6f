/*
 * Stores the total size from each progress report of a MainActivity download in the activity's
 * iconSize field, cast to int, overwriting any earlier value.
 */
package app.callback;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.torsatra.shudaxia.activity.MainActivity;

public class IconDownloadProgress implements OSSProgressCallback {
    public final MainActivity activity;

    public IconDownloadProgress(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onProgress(Object request, final long currentSize, final long totalSize) {
        activity.iconSize=(int)totalSize;
    }
}
