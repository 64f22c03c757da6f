/*
 * Serves as the progress listener that ShareTokenCallback attaches to the info.json upload;
 * onProgress takes no action on the reported sizes.
 */
package app.callback;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.torsatra.shudaxia.activity.ScriptDetailsActivity;

public class InfoPutProgress implements OSSProgressCallback {
    public InfoPutProgress(ScriptDetailsActivity activity) {
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
    }
}
