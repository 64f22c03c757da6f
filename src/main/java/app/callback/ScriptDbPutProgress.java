/*
 * Serves as a progress listener for a ScriptDetailsActivity upload; it keeps no reference to the
 * activity and onProgress takes no action.
 */
package app.callback;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.torsatra.shudaxia.activity.ScriptDetailsActivity;

public class ScriptDbPutProgress implements OSSProgressCallback {
    public ScriptDbPutProgress(ScriptDetailsActivity activity) {
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
    }
}
