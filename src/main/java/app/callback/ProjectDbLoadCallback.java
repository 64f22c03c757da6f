/*
 * Completes the download of a project database JSON object for MainActivity. onSuccess reads the
 * body into memory and parses it into activity.projectInfo. It then builds activity.currentProject
 * from the loop settings, saves the raw JSON as scriptFileName plus .db and sends handler message
 * 3. onFailure, and a read error, send message 4 instead; an empty body sends nothing. It reads
 * and writes MainActivity's shared fields dbSize, scriptFileName, projectInfo and currentProject.
 */
package app.callback;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.bean.ProjectDbInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.google.gson.Gson;

public class ProjectDbLoadCallback implements OSSCompletedCallback {
    public final MainActivity activity;

    public ProjectDbLoadCallback(MainActivity activity) {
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
        InputStream is = getResult.getObjectContent();
        // The buffer is 20,480,000 bytes (2048 * 10000) and is allocated on every call; a read may
        // fill only part of it, so only len bytes are copied each time.
        byte[] buffer = new byte[2048 * 10000];
        int len;
        String json = "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            len = is.read(buffer);
            int totalLen = 0;
            while (len != -1) {
                totalLen = totalLen + len;
                bytes.write(buffer, 0, len);
                // Stops once the bytes read equal the total size recorded by
                // ScriptDbDownloadProgress. Otherwise it reads until the end of the stream.
                if (activity.dbSize == totalLen) {
                    break;
                }
                len = is.read(buffer);
            }
            // Decoded once, so a UTF-8 character split across two reads stays whole.
            json = bytes.toString("utf-8");
        } catch (IOException e) {
            // A read that fails partway leaves json empty, so nothing is parsed or saved; message 4
            // reports it.
            e.printStackTrace();
            activity.handler.sendEmptyMessage(4);
        }
        if (!TextUtils.isEmpty(json)) {
            Gson dbJson = new Gson();
            activity.projectInfo = dbJson.fromJson(json, ProjectDbInfo.class);
            // The first constructor argument is null; the name comes from activity.scriptFileName
            // and the three loop values from the parsed ProjectDbInfo.
            activity.currentProject = new Project(null,activity.scriptFileName, activity.projectInfo.LoopTimes, activity.projectInfo.LoopInterval, activity.projectInfo.JumpLoopInterval);
            // Later code that walks Points sees an empty list rather than null when the
            // constructor leaves it unset.
            if (activity.currentProject.Points == null) {
                activity.currentProject.Points = new ArrayList<>(0);
            }
            if (activity.currentProject != null) {
                activity.writeScriptFile(activity.scriptFileName + ".db", json);
            }
            Message message = activity.handler.obtainMessage();
            message.what = 3;
            activity.handler.sendMessage(message);
        }
        // The stream is closed after the JSON handling, whether or not the read succeeded.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
