/*
 * Handles the reply to the object storage token request that the main activity makes before
 * importing a shared script. It builds an Alibaba OSS client from the temporary STS credentials
 * and stores that client, the bucket and a new script file name on the activity. Then it starts
 * two asynchronous downloads from share/<scriptShareKey>/: the icon and the script database.
 * Progress listeners and result callbacks on those downloads carry the import forward.
 */
package app.callback;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.OssTokenData;
import com.tencent.mmkv.MMKV;

import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;
import common.util.StringHelper;

public class ImportTokenCallback extends BaseJsonCallback<BaseResult<OssTokenData>> {
    public final MainActivity activity;

    public ImportTokenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Response<BaseResult<OssTokenData>> response) {
        super.onStart(response);
    }

    @Override
    public void onSuccess(Response<BaseResult<OssTokenData>> response) {
        BaseResult<OssTokenData> result = response.body();
        // A missing body or missing data ends the method quietly, and no client is created.
        if (result != null) {
            OssTokenData data = result.data;
            if (data != null) {
                // Stays empty when the reply has no endpoint, and the client is still built with
                // that empty value.
                String OSS_ENDPOINT = "";
                if (!TextUtils.isEmpty(data.getEndpoint())) {
                    OSS_ENDPOINT = data.getEndpoint();
                }

                String SecurityToken = data.getSecurityToken();
                String AccessKeyId = data.getAccessKeyId();
                String AccessKeySecret = data.getAccessKeySecret();
                // The bucket is stored on the activity because both download requests below, and
                // possibly the later callbacks, read it from there.
                activity.ossBucket = data.getBucket();
                data.getDomain();

                //使用STS临时凭证
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
                ClientConfiguration config = new ClientConfiguration();
                // Timeouts are in milliseconds: 15 s to connect and 100 s on the socket. Up to 5
                // requests may run at once, and each failed request is retried at most twice.
                config.setConnectionTimeout(15 * 1000); // 连接超时
                config.setSocketTimeout(100 * 1000); // socket超时
                config.setMaxConcurrentRequest(5); // 最大并发请求数
                config.setMaxErrorRetry(2); // 失败后最大重试次数

                activity.ossClient = new OSSClient(activity.getApplicationContext(), OSS_ENDPOINT, credentialProvider, config);
                String userId = MMKV.defaultMMKV().decodeString("UserId");
                int placeId = MMKV.defaultMMKV().decodeInt("PlaceId", 0);
                // The stored user id and place id are joined to the time as strings. For example,
                // time 1234, user "7" and place 3 give "123473". A missing user id becomes "null",
                // and a missing place id becomes 0.
                activity.scriptFileName = System.currentTimeMillis() + userId + placeId;

                OSS iconOss = activity.ossClient;
                GetObjectRequest iconRequest = new GetObjectRequest(activity.ossBucket,
                        StringHelper.appendToString(StringHelper.newBuilder("share/"), activity.scriptShareKey, "/icon.png"));
                iconRequest.setProgressListener(new IconDownloadProgress(activity));
                iconOss.asyncGetObject(iconRequest, new IconDownloadCallback(activity));

                OSS scriptOss = activity.ossClient;
                GetObjectRequest scriptRequest = new GetObjectRequest(activity.ossBucket,
                        StringHelper.appendToString(StringHelper.newBuilder("share/"), activity.scriptShareKey, "/script.db"));
                // The script download's progress listener gets the OSS client as well as the
                // activity.
                scriptRequest.setProgressListener(new ScriptDbDownloadProgress(activity, scriptOss));
                scriptOss.asyncGetObject(scriptRequest, new ProjectDbLoadCallback(activity));

            }
        }
    }
}
