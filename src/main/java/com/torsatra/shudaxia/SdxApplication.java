/*
 * Runs once per app process start to prepare global services: it stores the Application in a
 * static field, initializes MMKV, and configures OkGo's shared HTTP client with logging, 60-second
 * timeouts, persistent cookies, retries and a set of common headers. The device-id header comes
 * from a file obtained through DeviceUtils; when that file is missing, unreadable or empty, an id
 * is derived from telephony, build and hardware values, hashed to MD5 hex, written back to the
 * file and used. Later starts therefore reuse the stored hash unchanged.
 */
package com.torsatra.shudaxia;

import android.app.Application;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import base.util.AppUtils;

import shared.app.core.utils.DeviceUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import okhttp3.OkHttpClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class SdxApplication extends Application {

    /**
     * Set at the start of onCreate, so other code can reach it only after the system has created
     * the Application.
     */
    public static SdxApplication instance;
    public int resultCode;
    public Intent projectionIntent;
    public MediaProjectionManager mediaProjectionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        //MMKV初始化
        // MMKV has to be initialized before any MMKV instance is opened, so it runs first in
        // application startup.
        MMKV.initialize(this);
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);


        //全局的请求参数
        HttpParams params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");
        params.put("commonParamsKey2", "这里支持中文参数");
        params.put("commonParamsKey2", "这里支持中文参数");

        //OkHttpClient：拦截器与超时（60秒）
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // BODY level logs request and response bodies under the tag OkGo.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        // 60000 ms is 60 seconds, applied alike to read, write and connect.
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);

        //添加公共请求头,只添加固定的
        final String packageName = AppUtils.getPackageName(instance);
        final String versionName = AppUtils.getVersionName(instance);
        final int versionCode = AppUtils.getVersionCode(instance);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Exception", "api");
        httpHeaders.put("package-name", packageName);
        httpHeaders.put("version-name", versionName);
        httpHeaders.put("version-code", versionCode + "");
        //生成设备id
        String deviceId = null;

        //读取 DeviceIdFile 文件获取 device_id
        File deviceIdFile = DeviceUtils.getIdFile(instance);
        //读取文档
        StringBuffer storedId = new StringBuffer();
        // Reads the whole file character by character; a missing file throws
        // FileNotFoundException, an IOException, so deviceId stays null and the generation branch
        // runs.
        try {
            FileInputStream fileInputStream = new FileInputStream(deviceIdFile);
            InputStreamReader streamReader = new InputStreamReader(fileInputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(streamReader);

            for (int ch = 0; (ch = bufferedReader.read()) > -1; ) {
                storedId.append((char) ch);
            }
            bufferedReader.close();
            // Content is used as stored, with no trimming, so the file must hold exactly the hash
            // written further down.
            deviceId = storedId.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }


        //deviceId 为空 或者是空串
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {

            //持久化获取ID
            StringBuffer deviceID_new = new StringBuffer();
            try {
                // A thrown exception, for example from a missing permission, is caught and nothing
                // is appended.
                TelephonyManager tm = (TelephonyManager) instance.getSystemService(TELEPHONY_SERVICE);
                deviceID_new.append(tm.getDeviceId());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Builds a 15-character string: the fixed prefix plus one digit per Build field, each
            // the field's length modulo 10, so a 12-character MODEL adds 2.
            StringBuilder m_szUniqueID = new StringBuilder("35");
            m_szUniqueID.append(Build.BOARD.length() % 10);
            m_szUniqueID.append(Build.BRAND.length() % 10);
            m_szUniqueID.append(Build.CPU_ABI.length() % 10);
            m_szUniqueID.append(Build.DEVICE.length() % 10);
            m_szUniqueID.append(Build.DISPLAY.length() % 10);
            m_szUniqueID.append(Build.HOST.length() % 10);
            m_szUniqueID.append(Build.ID.length() % 10);
            m_szUniqueID.append(Build.MANUFACTURER.length() % 10);
            m_szUniqueID.append(Build.MODEL.length() % 10);
            m_szUniqueID.append(Build.PRODUCT.length() % 10);
            m_szUniqueID.append(Build.TAGS.length() % 10);
            m_szUniqueID.append(Build.TYPE.length() % 10);
            m_szUniqueID.append(Build.USER.length() % 10);

            String m_szLongID = m_szUniqueID.toString();

            // try to get the serial number (not available on all devices)
            try {
                // Read by reflection, so a missing field throws and is skipped; the two int hash
                // codes are sign-extended into the UUID's two longs, and dropping the four hyphens
                // leaves 32 hex characters.
                String m_szSerial = Build.class.getField("SERIAL").get(null).toString();
                deviceID_new.append(new UUID(m_szLongID.hashCode(), m_szSerial.hashCode()).toString().replace("-", ""));
            } catch (Exception e) {
                //获取序列号失败时忽略
            }

            try {
                deviceID_new.append(DeviceUtils.getMacAddress().replace(":",""));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Falls back to a random UUID only when every source above added nothing, so the hash
            // input is never empty.
            if (deviceID_new.length() <= 0) {
                deviceID_new.append(UUID.randomUUID().toString().replace("-", ""));

            }


            String device_id = deviceID_new.toString();

            //生成md5的device-id
            String deviceMD5_id = "";
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset.
                byte[] MD5 = digest.digest(device_id.getBytes());
                StringBuffer result = new StringBuffer();
                for (int i = 0; i < MD5.length; ++i) {
                    // Each of the 16 digest bytes becomes two hex digits: -1 is shifted to 255 and
                    // printed as ff, while 10 gets a leading zero and becomes 0a, giving 32
                    // characters.
                    int temp = MD5[i];
                    if (temp < 0) {
                        temp += 256;
                    }

                    if (temp < 16) {
                        result.append("0");
                    }

                    result.append(Integer.toHexString(temp));
                }
                deviceMD5_id = result.toString().toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }


            deviceId = deviceMD5_id;
            //存储deviceID
            if (deviceID_new.length() > 0) {
                File deviceIdFile2 = DeviceUtils.getIdFile(instance);
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(deviceIdFile2);
                    OutputStreamWriter outputStreamWriter=new OutputStreamWriter(fos,"UTF-8");
                    // The hash, not the raw collected values, is what gets written, so the next
                    // start reads it back and skips this branch.
                    outputStreamWriter.write(deviceId);
                    outputStreamWriter.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }


            Log.i("DeviceId=md5==>", deviceId);


        }

        // Put after both branches so the header carries either the stored or the newly generated
        // id.
        httpHeaders.put("device-id", deviceId);

        httpHeaders.put("channel-name", "Guanwang");

        //Cookie 持久化
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(instance)));

        //初始化 OkGo 全局配置
        OkGo okGo = OkGo.getInstance();
        okGo.init(instance);
        okGo.setOkHttpClient(builder.build());
        okGo.setCacheMode(CacheMode.NO_CACHE);
        okGo.setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE);
        okGo.setRetryCount(3);

        //添加全局公共头
        // putAll replaces any global header that has the same key.
        okGo.addCommonHeaders(httpHeaders);

    }
}
