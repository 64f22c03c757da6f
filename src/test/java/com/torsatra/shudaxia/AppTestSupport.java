package com.torsatra.shudaxia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torsatra.shudaxia.wxapi.WXEntryActivity;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import backend.ReplacementBackend;

import com.torsatra.shudaxia.service.AutoClickService;
import com.torsatra.shudaxia.service.RecordingService;

/** Shared by the tests: the replacement server the app is pointed at, and waiting for its replies. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the replacement backend on 127.0.0.1 and points the app's "sdx.server" setting at it. */
    public static ReplacementBackend startServer() {
        ReplacementBackend server = ReplacementBackend.start();
        // A system property, so it holds for the whole JVM until another started server replaces
        // it.
        System.setProperty("sdx.server", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; replies arrive on OkHttp's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // Ten-second limit; past it the assert fails the test with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs tasks posted to the main looper, such as callbacks from OkHttp's
            // threads, that the condition may depend on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep lets OkHttp's threads make progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Signs in as WeChat would hand a code back to WXEntryActivity, and waits until the sign-in is
     * stored (or the device list opened, when the server gives no free slot). The server creates
     * the user on the first sign-in with a code; a new user has a trial slot.
     */
    public static void signIn(ReplacementBackend server, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_TYPE, SendAuth.TYPE)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)
                .putExtra(WXAPIFactory.EXTRA_CODE, code);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // WXEntryActivity finishes once the reply is handled: stored, or the device list opened.
        waitUntil(entry::isFinishing);
    }

    /** Overlay permission and the accessibility service granted, and that service running, as the window needs. */
    public static AutoClickService grantWindowPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        // The entry is the package name, a slash and the service's full class name, the form the
        // system uses for enabled accessibility services.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + AutoClickService.class.getCanonicalName());
        // Only created here; the service is never bound.
        return Robolectric.buildService(AutoClickService.class).create().get();
    }

    /** The floating window that a screen started, created and started as the system would. */
    public static ServiceController<RecordingService> startedWindow() {
        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the started intent queued for the line below.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // getNextStartedService takes that intent off the queue; the service gets it in
        // startCommand with flags 0 and start id 1.
        return Robolectric.buildService(RecordingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    public static void writeAppFile(String name, String content) throws Exception {
        // MODE_PRIVATE replaces any existing file of that name; the content is written as UTF-8.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
