/*
 * Receives the result of the icon.png upload that ShareTokenCallback starts. Success writes one
 * info log line under the tag PutObject. Neither outcome sends a handler message, so
 * ScriptDetailsActivity learns nothing about the icon upload from here.
 */
package app.callback;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.torsatra.shudaxia.activity.ScriptDetailsActivity;

public class IconUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public IconUploadCallback(ScriptDetailsActivity activity) {
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException e, ServiceException e2) {
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        Log.i("PutObject", "putPng->onSuccess");

    }
}
