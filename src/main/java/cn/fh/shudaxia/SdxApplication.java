package cn.fh.shudaxia;

import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import common.utils.AppUtils;

import shared.app.core.utils.DeviceUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import f.b0;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

/**
 * Application entry point that sets up MMKV storage, the shared HTTP client, the common request
 * headers and a device id that is kept across launches.
 */
public class SdxApplication extends Application {

    public static SdxApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything below runs, because every later call receives instance rather than
        // this.
        instance = this;

        //MMKV初始化
        MMKV.initialize(this);
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);


        //全局的请求参数
        d.d.a.i.b_2 params = new d.d.a.i.b_2();
        params.b("commonParamsKey1", "commonParamsValue1");
        params.b("commonParamsKey2", "这里支持中文参数");
        // This repeats the key above with the same value, so the parameter set still holds only
        // two distinct keys.
        params.b("commonParamsKey2", "这里支持中文参数");

        //OkHttpClient：拦截器与超时（60秒）
        b0.a_2 builder = new b0.a_2();
        d.d.a.h.a_2 loggingInterceptor = new d.d.a.h.a_2("OkGo");
        loggingInterceptor.b = 4;
        loggingInterceptor.c = Level.INFO;
        builder.a(loggingInterceptor);
        // The three timeouts are all 60000 ms, which is 60 seconds each.
        builder.d(60000L, TimeUnit.MILLISECONDS);
        builder.f(60000L, TimeUnit.MILLISECONDS);
        builder.b(60000L, TimeUnit.MILLISECONDS);

        //添加公共请求头,只添加固定的
        final String packageName = AppUtils.getPackageName(instance);
        final String versionName = AppUtils.getVersionName(instance);
        final int versionCode = AppUtils.getVersionCode(instance);
        d.d.a.i.a_2 httpHeaders = new d.d.a.i.a_2();
        httpHeaders.b("Exception", "api");
        httpHeaders.b("package-name", packageName);
        httpHeaders.b("version-name", versionName);
        httpHeaders.b("version-code", versionCode + "");
        //生成设备id
        String deviceId = null;

        //读取 DeviceIdFile 文件获取 device_id
        File deviceIdFile = DeviceUtils.getIdFile(instance);
        //读取文档
        StringBuffer deviceID = new StringBuffer();
        try {
            FileInputStream fileInputStream = new FileInputStream(deviceIdFile);
            InputStreamReader streamReader = new InputStreamReader(fileInputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(streamReader);

            // The whole file is read character by character, so a trailing newline or stray
            // whitespace becomes part of the id.
            for (int ch = 0; (ch = bufferedReader.read()) > -1; ) {
                deviceID.append((char) ch);
            }
            bufferedReader.close();
            deviceId = deviceID.toString();
        } catch (IOException e) {
            // A missing or unreadable file leaves deviceId null, and the branch below then
            // generates a new id.
            e.printStackTrace();
        }


        //deviceId 为空 或者是空串
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {

            //持久化获取ID
            StringBuffer deviceID_new = new StringBuffer();
            try {
                TelephonyManager tm = (TelephonyManager) instance.getSystemService(this.TELEPHONY_SERVICE);
                // On devices that refuse the call, the exception is caught and only the later
                // parts make up the id; a null result is appended as the text "null".
                deviceID_new.append(tm.getDeviceId());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each appended digit is a field length modulo 10, so this string is always "35" plus
            // 13 digits, 15 characters in all. For example, a BRAND of length 7 adds the digit 7.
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
            String m_szDevIDShort = m_szLongID;

            try {
                String m_szSerial = Build.class.getField("SERIAL").get(null).toString();
                // UUID(long, long) takes two int hash codes widened to long. Removing the dashes
                // gives 32 hex characters.
                deviceID_new.append(new UUID(m_szDevIDShort.hashCode(), m_szSerial.hashCode()).toString().replace("-", ""));
            } catch (Exception e) {
                //获取序列号失败时忽略
            }

            try {
                deviceID_new.append(DeviceUtils.getMacAddress().replace(":",""));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // When every source above failed, a random UUID is used instead, so the id is never
            // built from empty input.
            if (deviceID_new.length() <= 0) {
                deviceID_new.append(UUID.randomUUID().toString().replace("-", ""));

            }


            String device_id = deviceID_new.toString();

            //生成md5的device-id
            String deviceMD5_id = "";
            try {
                MessageDigest e = MessageDigest.getInstance("MD5");
                byte[] MD5 = e.digest(device_id.getBytes());
                StringBuffer result = new StringBuffer();
                for (int i = 0; i < MD5.length; ++i) {
                    // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example,
                    // byte -1 becomes 255, which prints as "ff".
                    int temp = MD5[i];
                    if (temp < 0) {
                        temp += 256;
                    }

                    // Values below 16 print as a single hex digit, so a leading zero keeps every
                    // byte at two characters and the MD5 hex at 32 characters.
                    if (temp < 16) {
                        result.append("0");
                    }

                    result.append(Integer.toHexString(temp));
                }
                deviceMD5_id = result.toString().toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // If MD5 failed, this stays "" and that empty string is what gets stored and sent.
            deviceId = deviceMD5_id;
            //存储deviceID
            if (deviceID_new.length() > 0) {
                File deviceIdFile2 = DeviceUtils.getIdFile(instance);
                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(deviceIdFile2);
                    OutputStreamWriter outputStreamWriter=new OutputStreamWriter(fos,"UTF-8");
                    // The file stores the hashed id, not the raw one, so later launches read and
                    // send the same 32-character value.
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

        // The id is read from the file when it has content; otherwise it is the newly generated
        // hash.
        httpHeaders.b("device-id", deviceId);

        httpHeaders.b("channel-name", "Guanwang");

        //Cookie 持久化
        builder.j = new d.d.a.d.a_2(new d.d.a.d.c.a_2(instance));

        //初始化 OkGo 全局配置
        d.d.a.a_2 okGo = d.d.a.a_2.b_2.a;
        okGo.a = instance;
        // The client is built only after the cookie jar is assigned to the builder, so the cookie
        // jar is part of it.
        okGo.c = new b0(builder);
        okGo.f = 2;
        okGo.g = -1L;
        okGo.e = 3;

        //添加全局公共头
        if (okGo.d_4 == null) {
            okGo.d_4 = new d.d.a.i.a_2();
        }
        d.d.a.i.a_2 commonHeaders = okGo.d_4;
        LinkedHashMap<String, String> headerMap = httpHeaders.d_4;
        if (headerMap != null && !headerMap.isEmpty()) {
            // Headers are copied only when the local set is non-empty. putAll replaces any global
            // header that has the same key.
            commonHeaders.d_4.putAll(httpHeaders.d_4);
        }

    }
}
