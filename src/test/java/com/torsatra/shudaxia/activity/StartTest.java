package com.torsatra.shudaxia.activity;

import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static com.torsatra.shudaxia.AppTestSupport.writeAppFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.dialog.UpgradeProgressDialog;
import app.dialog.PrivacyPolicyFragment;
import backend.ReplacementBackend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ReplacementBackend server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Measure and lay out so the RecyclerView creates its row views. At 5000 px tall every row
     * fits from the top, so child index equals adapter position.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void startGoesThroughConsentToTheHomeScreen() throws Exception {
        // Two default scripts, added in this order, so the home list must show 2 rows with 自动签到
        // first.
        server.addDefaultScript("自动签到", "微信", "每天签到", "", "1001_1700000000001");
        server.addDefaultScript("自动点赞", "抖音", "", "", "1001_1700000000002");
        // Two saved scripts in scriptlist.txt, so the "mine" list must show 2 rows and be visible.
        writeAppFile("scriptlist.txt", "{\"scriptList\":[{\"scriptTitle\":\"我的脚本一\",\"scriptNumber\":\"s1\"},"
                + "{\"scriptTitle\":\"我的脚本二\",\"scriptNumber\":\"s2\"}]}");

        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        PrivacyPolicyFragment consent = (PrivacyPolicyFragment) splash.get().getSupportFragmentManager()
                .findFragmentByTag("PrivacyPolicy");
        // Confirming is what stores AgreePrivacy and starts MainActivity, as checked below.
        consent.getDialog().findViewById(R.id.tv_privacyConfirm).performClick();

        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(MMKV.defaultMMKV().decodeBool("AgreePrivacy", false));
        // Home is built only once SystemTime has been stored.
        waitUntil(() -> MMKV.defaultMMKV().decodeString("SystemTime") != null);

        // Build home from the intent the splash started, so it receives whatever extras the splash
        // put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView hot = main.findViewById(R.id.main_default_script_list);
        waitUntil(() -> hot.getAdapter() != null);
        assertEquals(2, hot.getAdapter().getItemCount());
        assertEquals("自动签到", rowText(hot, 0, R.id.script_title));
        RecyclerView mine = main.findViewById(R.id.main_script_list);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(2, mine.getAdapter().getItemCount());
    }

    @Test
    public void decliningConsentClosesTheAppBeforeTheHomeScreen() {
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        PrivacyPolicyFragment consent = (PrivacyPolicyFragment) splash.get().getSupportFragmentManager()
                .findFragmentByTag("PrivacyPolicy");
        consent.getDialog().findViewById(R.id.cancel).performClick();

        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Declining must not store consent, so the next launch asks again.
        assertTrue(!MMKV.defaultMMKV().decodeBool("AgreePrivacy", false));
    }

    @Test
    public void consentIsAskedOnlyOnce() {
        // Consent already stored, so the splash must skip the dialog and go straight to home.
        MMKV.defaultMMKV().encode("AgreePrivacy", true);
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        assertNull(splash.get().getSupportFragmentManager().findFragmentByTag("PrivacyPolicy"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The server offers an upgrade with this versionCode. 101 must open the dialog and 100 must
     * not, so the installed version sits at 100.
     */
    private MainActivity homeWithServerVersion(int versionCode) {
        server.setUpgrade(versionCode, 2, server.baseUrl() + "/app.apk", "修复问题");
        server.addDefaultScript("自动签到", "微信", "", "", "1001_1700000000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hot = main.findViewById(R.id.main_default_script_list);
        // Waiting for the home list's adapter is the point after which the upgrade dialog is
        // looked up.
        waitUntil(() -> hot.getAdapter() != null);
        return main;
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheDownloadDialog() {
        MainActivity main = homeWithServerVersion(101);
        UpgradeProgressDialog dialog = (UpgradeProgressDialog) main.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
        assertNotNull(dialog);
        assertEquals("修复问题", dialog.descriptionText.getText().toString());
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void theInstalledVersionOnTheServerOpensNoDialog() {
        MainActivity main = homeWithServerVersion(100);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
    }
}
