package app.net.json;

import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.SplashAdActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.SystemTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback.SystemTimeCallback;
import app.dialog.TipDialog;
import app.filter.RequestSigner;
import backend.ReplacementBackend;

@RunWith(RobolectricTestRunner.class)
public class BaseJsonCallbackTest {
    private ReplacementBackend server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ReplacementBackend.Recorded send(String path) {
        // Counted first so the request this call adds can be picked out from those already
        // recorded.
        int before = server.requests().size();
        GetRequest<BaseResult<SystemTime>> request = new GetRequest<>(RequestSigner.buildSignedUrl(path, new HashMap<>()));
        request.execute(new SystemTimeCallback((SplashAdActivity) null));
        // Waits for the new request and for OkHttp to have no call running; waitUntil then idles
        // the main looper so the callback has run before the checks.
        waitUntil(() -> server.requests().size() > before
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        List<ReplacementBackend.Recorded> requests = server.requests();
        // Exactly one new request: a retry or a second call fails here.
        assertEquals(before + 1, requests.size());
        return requests.get(before);
    }

    @Test
    public void aSignedRequestReachesTheServerAndItsDataReachesTheCallback() {
        // Server clock 10 days ahead: 10 * 86400 = 864000 seconds.
        server.advanceDays(10);
        ReplacementBackend.Recorded request = send("/api/app/v2/system/time");
        assertEquals("/api/app/v2/system/time", request.path);
        long serverTime = Long.parseLong(MMKV.defaultMMKV().decodeString("SystemTime"));
        long deviceTime = Long.parseLong(MMKV.defaultMMKV().decodeString("EquipmentTime"));
        // The stored server time must lead the device time by those 864000 seconds, with under 60
        // seconds of drift.
        assertTrue(Math.abs(serverTime - deviceTime - 10 * 86400) < 60);
    }

    @Test
    public void aReplyWithAnotherCodeReachesTheCallbacksErrorPath() {
        // An unknown token gets HTTP 401 {"code":401,...}; the home screen's account callback then
        // shows the session-expired tip and forgets the login.
        MMKV.defaultMMKV().encode("Authorization", "Bearer unknown");
        MMKV.defaultMMKV().encode("UserId", "1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TipDialog));
        // The error path leaves both keys holding empty strings.
        assertEquals("", MMKV.defaultMMKV().decodeString("Authorization"));
        assertEquals("", MMKV.defaultMMKV().decodeString("UserId"));
    }

    @Test
    public void commonHeadersReachTheServerWithTheSameDeviceIdAfterARestart() {
        Map<String, String> first = send("/api/app/v2/system/time").headers;
        assertEquals("com.torsatra.shudaxia", first.get("package-name"));
        assertEquals("1.0.0", first.get("version-name"));
        assertEquals("100", first.get("version-code"));
        assertEquals("Guanwang", first.get("channel-name"));
        // The device id is 32 lowercase hex characters.
        assertTrue(first.get("device-id").matches("[0-9a-f]{32}"));

        // Runs the application's onCreate again as a restart would; the id must be the stored one,
        // not a newly made one.
        RuntimeEnvironment.getApplication().onCreate();
        Map<String, String> second = send("/api/app/v2/system/time").headers;
        assertEquals(first.get("device-id"), second.get("device-id"));
    }
}
