package app.callback;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.lzy.okgo.model.Response;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.OssTokenData;

import app.net.json.BaseJsonCallback;

/**
 * For sharing from the home screen: builds and caches the OSS client from the STS credentials,
 * then uploads the script and its icon.
 */
public class MainShareTokenCallback extends BaseJsonCallback<BaseResult<OssTokenData>> {
    public final MainActivity activity;

    public MainShareTokenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<BaseResult<OssTokenData>> response) {
        // Without token data nothing is uploaded, and any client already on the activity stays in
        // place.
        if (response.body() == null || response.body().data == null) {
            return;
        }
        OssTokenData data = response.body().data;
        activity.ossBucket = data.getBucket();
        // This uses the default configuration, so the timeouts and retry limit set in
        // ImportTokenCallback do not apply to this client. The endpoint is passed exactly as
        // received.
        activity.ossClient = new OSSClient(activity.getApplicationContext(), data.getEndpoint(),
                new OSSStsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken()),
                new ClientConfiguration());
        // Both uploads start at once on the same client, and neither waits for the other.
        activity.uploadScriptShare(activity.ossClient);
        activity.uploadIcon(activity.ossClient);
    }
}
