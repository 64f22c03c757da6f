package com.torsatra.shudaxia.service;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.grantWindowPermissions;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.startedWindow;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static com.torsatra.shudaxia.AppTestSupport.writeAppFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.RecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.ReplacementBackend;

/** The record button on the home screen and the floating recorder. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    private ReplacementBackend server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RecordingService> window;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        if (window != null) {
            window.destroy();
        }
        home.destroy(); // off EventBus, so no later sign-in resumes this test's record press
        server.stop();
    }

    private MainActivity pressRecord() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.main_record_menu_item).performClick();
        return home.get();
    }

    private static void tap(View layer, float x, float y) {
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aRecordedPassWithTwoTapsIsSavedWithItsVideo() throws Exception {
        grantWindowPermissions();
        signIn(server, "rec-code");
        pressRecord();
        window = startedWindow();
        RecordingService service = window.get();
        assertEquals(2, RecordingService.mode);

        // Start a pass: the record dialog, then the screen-capture consent, granted.
        service.recordButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.record_start).performClick();
        // Run pending main-thread work so the dialog's click reaches RecordActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), started.getComponent().getClassName());
        RecordActivity consent = Robolectric.buildActivity(RecordActivity.class, started).setup().get();
        Binder token = new Binder();
        // Result data for RESULT_OK: a binder answering for IMediaProjection under
        // EXTRA_MEDIA_PROJECTION.
        token.attachInterface(new IMediaProjection.Default(), IMediaProjection.Stub.DESCRIPTOR);
        Bundle grant = new Bundle();
        grant.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtras(grant));
        // Let the grant reach the service so recording starts into files/record.mp4.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new File(app.getFilesDir(), "record.mp4").getPath(), shadowOf(service.mediaRecorder).getOutputPath());

        // While recording, taps land on overlayView rather than controlView.
        tap(service.overlayView, 100, 200);
        tap(service.overlayView, 300, 400);
        service.backgroundView.findViewById(R.id.record_stop).performClick();
        // After stopping, the button offers to continue the pass.
        assertEquals("继续录制", service.recordButton.getText().toString());

        writeAppFile("record.mp4", "frames"); // what the recorder wrote; the shadow writes nothing
        service.controlView.findViewById(R.id.record_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editName)).setText("录制脚本");
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // Give the save's posted work a second of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Both taps are saved as points, record.mp4 is renamed to <scriptId>.mp4 and the recorder
        // is released.
        assertEquals(2, ProjectUtils.getProject(service.daoSession, service.currentScriptId).getPoints().size());
        assertTrue(new File(app.getFilesDir(), service.currentScriptId + ".mp4").exists());
        assertFalse(new File(app.getFilesDir(), "record.mp4").exists());
        assertNull(service.mediaRecorder);
    }

    @Test
    public void signedOutRecordShowsTheSignInPopup() {
        MainActivity main = pressRecord();

        assertTrue(main.loginPopup.isShowing());
        // Signed out, record must not start the floating window.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anExpiredVipGetsTheVipExperienceDialog() {
        signIn(server, "rec-expired");
        // Four days on, this account's VIP has expired.
        server.advanceDays(4);
        MainActivity main = pressRecord();

        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("vipExperienceDialog") != null);
        // An expired VIP gets the dialog, not the floating window.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
