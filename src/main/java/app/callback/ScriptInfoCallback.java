/*
 * Runs as the last step of an import chain: VideoDownloadProgress requests info.json once the
 * video is fully reported, and InfoDownloadProgress stores its size in activity.infoSize.
 * onSuccess here reads the body, stamps the parsed ScriptBean with fresh local metadata and writes
 * it under activity.scriptFileName. MainActivity state is shared throughout: scriptFileName,
 * scriptShareKey and importMode choose names and the list to update, while scripts and hotScripts
 * are appended to in place. onFailure and read errors send handler message 4; each list branch
 * then sends its own message code.
 */
package app.callback;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.bean.HotScriptData;
import com.torsatra.shudaxia.bean.HotScriptListData;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.torsatra.shudaxia.bean.ScriptData;
import com.torsatra.shudaxia.bean.ScriptUpdateRecordBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import base.util.AppUtils;
import com.google.gson.Gson;

/**
 * Completes the download of a shared info.json. It saves it as a local script and records it in
 * either the script list or the hot script list, depending on importMode.
 */
public class ScriptInfoCallback implements OSSCompletedCallback{
    public final MainActivity activity;

    public ScriptInfoCallback(MainActivity activity) {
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
        // Set as soon as the object arrives, before the body is read, so it stays true even when
        // reading or parsing later fails.
        activity.shareCodeValid=true;
        InputStream is = getResult.getObjectContent();
        // The buffer is 2,048,000 bytes (2048 * 1000); a read may fill only part of it, and only
        // len bytes are appended.
        byte[] buffer = new byte[2048 * 1000];
        String json = "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // available() only estimates the bytes readable without blocking; it is logged and
            // plays no part in sizing the read.
            Log.i("vvvvvvvvv", "getScriptonSuccessinputStream.available()-->" + is.available());
            int len = is.read(buffer);
            int totalLen = 0;
            // Reading stops early once the total byte count equals activity.infoSize. The bytes
            // are decoded once at the end, so a UTF-8 character split across two reads stays whole.
            while (len != -1) {
                totalLen = totalLen + len;
                bytes.write(buffer, 0, len);
                if (activity.infoSize == totalLen) {
                    break;
                }
                len = is.read(buffer);
            }
            json = bytes.toString("utf-8");
        } catch (IOException e) {
            // A read that fails partway leaves json empty, so nothing is saved; message 4 reports it.
            e.printStackTrace();
            activity.handler.sendEmptyMessage(4);
        }

        // The stream is closed before parsing, whether the read succeeded or not.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty body or a failed read skips everything below: no script file, no list update
        // and no further handler message.
        if (!TextUtils.isEmpty(json)) {
            ScriptBean scriptBean = new Gson().fromJson(json, ScriptBean.class);
            // The script number is replaced by the local file name, so the list entries below
            // point at the file written here rather than at whatever number the shared JSON
            // carried.
            scriptBean.setScriptNumber(activity.scriptFileName);
            // One timestamp in device local time is formatted once and reused for the update time,
            // the creation time, the update record and the list entry, so all of them match.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String creationTime = simpleDateFormat.format(System.currentTimeMillis());
            scriptBean.setScriptUpdateTime( creationTime);
            // Version, run and modify counters and the update record are all reset. An imported
            // script starts as version S1.0.0 with a single record, whatever history the shared
            // JSON carried.
            scriptBean.setScriptVersion( "S1.0.0");//脚本版本
            scriptBean.setScriptVersionTime( 1);//脚本版本时间
            scriptBean.setScriptRunTime(0);//脚本运行次数
            scriptBean.setScriptModifyTime( 0);//脚本修改次数
            scriptBean.setScriptCreationTime( creationTime);//脚本创建时间
            ArrayList<ScriptUpdateRecordBean> scriptUpdateRecordList=new ArrayList<>();
            ScriptUpdateRecordBean scriptUpdateRecordBean=new ScriptUpdateRecordBean();
            scriptUpdateRecordBean.setScriptUpdateDes("");//当前脚本版本的更新描述
            scriptUpdateRecordBean.setAppVersion("V" + AppUtils.getVersionName(activity));
            scriptUpdateRecordBean.setScriptUpdateTime( creationTime);
            scriptUpdateRecordBean.setScriptVersion( "S1.0.0");//脚本版本
            scriptUpdateRecordList.add(scriptUpdateRecordBean);
            scriptBean.setScriptUpdateRecordList( scriptUpdateRecordList);//脚本版本更新记录
            scriptBean.setAppVersion( "V" + AppUtils.getVersionName(activity));//app版本
            scriptBean.setSourceOfScript( "导入");//脚本来源
            // The full bean is written to a file named exactly scriptFileName, with no extension;
            // the lists below hold only summary copies.
            activity.writeScriptFile(activity.scriptFileName, MainActivity.toJson(scriptBean));
            Log.i("getObjectRequest", "scriptBean.getScriptTitle()->" + scriptBean.getScriptTitle());
            // importMode 0 adds a summary to the script list, and 1 and 2 add an entry to the hot
            // list. Any other value stops after the file write, with no handler message.
            if (activity.importMode == 0) {
                // Only title, description, update time, number and app name are copied, keeping
                // list entries small; the full details stay in the script file.
                ScriptBean scriptReplaceBean=new ScriptBean();
                scriptReplaceBean.setScriptTitle(scriptBean.getScriptTitle());
                scriptReplaceBean.setScriptDescribe(scriptBean.getScriptDescribe());
                scriptReplaceBean.setScriptUpdateTime(creationTime);
                scriptReplaceBean.setScriptNumber(scriptBean.getScriptNumber());
                scriptReplaceBean.setUsingAppName(scriptBean.getUsingAppName());

                File scriptFile = new File(activity.getFilesDir().getAbsolutePath(), "scriptlist.txt");
                // A missing scriptlist.txt in filesDir means a new one-entry list is saved and
                // message 2 is sent, with activity.scripts left unchanged. An existing file means
                // the entry is appended to activity.scripts and message 1 is sent.
                if (!scriptFile.exists()) {
                    ScriptData scriptData = new ScriptData();
                    ArrayList<ScriptBean> scripts = new ArrayList<>();
                    scripts.add(scriptReplaceBean);
                    scriptData.setScriptList(scripts);
                    String json1 = MainActivity.toJson(scriptData);
                    MainActivity.saveScriptList(activity, json1);
                    Message message = activity.handler.obtainMessage();
                    message.what = 2;
                    activity.handler.sendMessage(message);
                } else {
                    // This appends to the in-memory list, which has to be loaded already, and the
                    // whole list is re-serialized and saved. No duplicate check is made, so
                    // importing the same script twice lists it twice.
                    activity.scripts.add(scriptReplaceBean);
                    Log.i("getObjectRequest", "" + activity.scripts.size());
                    ScriptData scriptData2 = new ScriptData();
                    scriptData2.setScriptList(activity.scripts);
                    String json1 = MainActivity.toJson(scriptData2);
                    MainActivity.saveScriptList(activity, json1);
                    Message message = activity.handler.obtainMessage();
                    message.what = 1;
                    activity.handler.sendMessage(message);
                }

            } else if (activity.importMode == 1 || activity.importMode == 2){

                // A hot entry also keeps the share code it was imported with and the local file
                // name, alongside the summary fields.
                HotScriptData hotScriptBean = new HotScriptData();
                hotScriptBean.setShare_code(activity.scriptShareKey);
                hotScriptBean.setFileName(activity.scriptFileName);
                hotScriptBean.setScriptTitle(scriptBean.getScriptTitle());
                hotScriptBean.setScriptDescribe(scriptBean.getScriptDescribe());
                hotScriptBean.setUsingAppName(scriptBean.getUsingAppName());
                File hotScriptFile = new File(activity.getFilesDir().getAbsolutePath(), "hotscriptlist.txt");
                // This follows the same pattern as the script list. A missing hotscriptlist.txt
                // starts a one-entry list that becomes activity.hotScripts. Otherwise the entry is
                // appended to activity.hotScripts and the whole list is rewritten through
                // writeScriptFile.
                if (!hotScriptFile.exists()) {
                    HotScriptListData hotScriptData = new HotScriptListData();
                    ArrayList<HotScriptData> scripts = new ArrayList<>();
                    scripts.add(hotScriptBean);
                    hotScriptData.setScriptList(scripts);
                    String json1 = new Gson().toJson(hotScriptData);
                    activity.writeScriptFile("hotscriptlist.txt", json1);
                    activity.hotScripts=hotScriptData.scriptList;

                } else {
                    activity.hotScripts.add(hotScriptBean);
                    Log.i("getObjectRequest", "hotScriptList.size()==" + activity.hotScripts.size());
                    HotScriptListData hotScriptListData = new HotScriptListData();
                    hotScriptListData.setScriptList(activity.hotScripts);
                    String json1 = new Gson().toJson(hotScriptListData);
                    activity.writeScriptFile("hotscriptlist.txt", json1);
                }
                // Message 6 carries the full parsed ScriptBean in obj; message 5 carries nothing.
                if (activity.importMode == 1) {
                    Message message = activity.handler.obtainMessage();
                    message.what = 5;
                    activity.handler.sendMessage(message);
                }else if (activity.importMode == 2){
                    Message message = activity.handler.obtainMessage();
                    message.what = 6;
                    message.obj=scriptBean;
                    activity.handler.sendMessage(message);
                }
            }

        }
    }
}
