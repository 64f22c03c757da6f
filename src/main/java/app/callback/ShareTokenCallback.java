/*
 * Handles the server reply that carries temporary OSS credentials for sharing a script from
 * ScriptDetailsActivity; a null body or null data does nothing. With data, it builds an OSS client
 * from the STS token and refreshes the local script JSON with share metadata. It then starts
 * asynchronous uploads: info.json through ScriptDbUploadCallback when the script file exists, and
 * icon.png when the icon file exists. It reads and writes the activity's fileName, userScriptKey,
 * ossBucket and scriptBean fields, and shows some of its views.
 */
package app.callback;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.torsatra.shudaxia.activity.ScriptDetailsActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.OssTokenData;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.net.json.BaseJsonCallback;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;

public class ShareTokenCallback extends BaseJsonCallback<BaseResult<OssTokenData>> {
    public final ScriptDetailsActivity activity;

    public ShareTokenCallback(ScriptDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Response<BaseResult<OssTokenData>> response) {
        super.onStart(response);
    }

    @Override
    public void onSuccess(Response<BaseResult<OssTokenData>> response) {
        if (response.body() != null && response.body().data != null) {
            OssTokenData tokenData=response.body().data;
            String ossEndpoint = "";
            if (!TextUtils.isEmpty(tokenData.getEndpoint())) {
                ossEndpoint = tokenData.getEndpoint();
            }
            String stsToken = tokenData.getSecurityToken();
            String accessKeyId = tokenData.getAccessKeyId();
            String accessKeySecret = tokenData.getAccessKeySecret();
            // The bucket is stored on the activity, and the put requests below read it back from
            // there.
            activity.ossBucket = tokenData.getBucket();
            // The credentials are the access key pair plus the security token from the same reply.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, stsToken);
            // Timeouts are in milliseconds: 15 * 1000 is 15 s to connect and 100 * 1000 is 100 s
            // per socket.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(100 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            // A new client is built for every token reply; it lives only in this method and is
            // handed to ScriptDbUploadCallback along with the activity.
            OSS oss = new OSSClient(activity.getApplicationContext(), ossEndpoint, credentialProvider, conf);
            final File videoFile = new File(activity.getFilesDir().getAbsolutePath(), activity.fileName + ".mp4");
            final File iconFile = new File(activity.getFilesDir().getAbsolutePath(), activity.fileName + ".png");
            // A size lookup that throws leaves mVideoFileSize at 0, which the checks below treat
            // the same as a missing video.
            long mVideoFileSize = 0;
            try {
                mVideoFileSize = activity.getFileSize(videoFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean scriptFileExists = true;
            // Without a non-empty video and without an icon, the in-memory scriptBean is stamped
            // and written without rereading the file; otherwise the bean is reloaded from the
            // stored file first. For example, a zero-byte video with no icon takes this first
            // branch.
            if ((!videoFile.exists() || mVideoFileSize <= 0) && !iconFile.exists()) {
                activity.scriptBean.setVideoUrl("");
                activity.scriptBean.setIconUrl("");
                // Author fields come from the default MMKV store under the keys UserId and
                // Nickname.
                activity.scriptBean.setUserId(MMKV.defaultMMKV().decodeString("UserId"));
                activity.scriptBean.setUserName(MMKV.defaultMMKV().decodeString("Nickname"));

                if (TextUtils.isEmpty(activity.scriptBean.getUsingAppName())) {
                    activity.scriptBean.setUsingAppName("");
                }
                // Share time is epoch milliseconds at the moment the reply is handled.
                activity.scriptBean.setScriptShareTime(System.currentTimeMillis());
                activity.writeFile(activity.fileName, ScriptDetailsActivity.toJson(activity.scriptBean));
            } else {
                try {
                    File scriptFile = new File(activity.getFilesDir().getAbsolutePath(), activity.fileName);
                    // The views become visible only when the stored script file exists. A missing
                    // file clears scriptFileExists so info.json is not uploaded, though an
                    // existing icon is still uploaded below.
                    if (scriptFile.exists()){
                        activity.scrollView.setVisibility(View.VISIBLE);
                        activity.contentLayout.setVisibility(View.VISIBLE);
                        activity.deleteButton.setVisibility(View.VISIBLE);
                        FileInputStream fis = activity.openFileInput(activity.fileName);
                        // This is a single read into a buffer of the file's size; an empty file
                        // reads 0 bytes.
                        byte[] buffer = new byte[(int) scriptFile.length()];
                        int len = fis.read(buffer);
                        String json=new String(buffer, 0, len, "utf-8");
                        if (!TextUtils.isEmpty(json)) {
                            activity.scriptBean = new Gson().fromJson(json, ScriptBean.class);
                            // Video and icon URLs point at object paths under
                            // /share/<userScriptKey>/. Each is cleared when its local file is
                            // absent, and the video URL is also cleared when the video is empty.
                            if (videoFile.exists() && mVideoFileSize > 0) {
                                activity.scriptBean.setVideoUrl("/share/" + activity.userScriptKey + "/video.mp4");
                            } else {
                                activity.scriptBean.setVideoUrl("");
                            }
                            if (iconFile.exists()) {
                                activity.scriptBean.setIconUrl("/share/" + activity.userScriptKey + "/icon.png");
                            } else {
                                activity.scriptBean.setIconUrl("");
                            }
                            activity.scriptBean.setUserId(MMKV.defaultMMKV().decodeString("UserId"));
                            activity.scriptBean.setUserName(MMKV.defaultMMKV().decodeString("Nickname"));
                            if (TextUtils.isEmpty(activity.scriptBean.getUsingAppName())) {
                                activity.scriptBean.setUsingAppName("");
                            }
                            activity.scriptBean.setScriptShareTime(System.currentTimeMillis());
                            activity.writeFile(activity.fileName, ScriptDetailsActivity.toJson(activity.scriptBean));
                        }
                        fis.close();
                    } else {
                        scriptFileExists = false;
                    }
                }catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // 本地脚本文件不存在时跳过 info.json 上传
            if (scriptFileExists) {
                Log.i("vvvvv","vvvvvvvvv");
                // The object key is share/<userScriptKey>/info.json, and the source is the local
                // file named fileName in filesDir, holding the JSON just rewritten.
                PutObjectRequest put = new PutObjectRequest(activity.ossBucket, "share/" + activity.userScriptKey + "/info.json", activity.getFilesDir().getAbsolutePath() + "/" + activity.fileName);
                put.setProgressCallback(new InfoPutProgress(activity));
                // The upload is asynchronous: this method returns without waiting, and the outcome
                // goes to ScriptDbUploadCallback.
                oss.asyncPutObject(put, new ScriptDbUploadCallback(activity,oss));
            }

            String path = activity.getFilesDir().getAbsolutePath() + "/" + activity.fileName + ".png";
            File scriptIconFile = new File(activity.getFilesDir().getAbsolutePath(), activity.fileName + ".png");
            // The icon upload does not depend on the info.json branch and runs whenever fileName
            // plus .png exists, even when the script file was missing.
            if (scriptIconFile.exists()) {
                PutObjectRequest putPng = new PutObjectRequest(activity.ossBucket, "share/" + activity.userScriptKey + "/icon.png", path);
                putPng.setProgressCallback(new IconPutProgress(activity));
                oss.asyncPutObject(putPng, new IconUploadCallback(activity));
            }

        }
    }

}
