package com.torsatra.shudaxia.activity;

import static com.torsatra.shudaxia.AppTestSupport.grantWindowPermissions;
import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.startedWindow;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static com.torsatra.shudaxia.AppTestSupport.writeAppFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.DB.DaoMaster;
import com.torsatra.shudaxia.DB.DaoSession;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ReplacementBackend;

/**
 * Each test works on one saved script, s1, with three points, and a home screen built after
 * sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptDetailsTest {
    private ReplacementBackend server;
    private ActivityController<MainActivity> home;

    /** A saved script as the app stores one: its JSON file, its row in scriptlist.txt, its project in sdx.db. */
    @Before
    public void setUp() throws Exception {
        server = startServer();
        MMKV.defaultMMKV().encode("AgreePrivacy", true);
        String script = "{\"scriptTitle\":\"签到\",\"scriptNumber\":\"s1\",\"usingAppName\":\"微信\"}";
        writeAppFile("s1", script);
        writeAppFile("scriptlist.txt", "{\"scriptList\":[" + script + "]}");
        DaoSession session = sdxDb();
        Project project = new Project(null, "s1", 1, 10, 0);
        project.Points = new ArrayList<>();
        // These three points are what the first test expects the details page to write out to
        // s1.db.
        for (int i = 0; i < 3; i++) {
            project.Points.add(new PointBean());
        }
        ProjectUtils.insertProject(session, project);
        ProjectUtils.updateProjectPoints(session, project);
        signIn(server, "c1");
        home = Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the activities MainActivity started during setup, so getNextStartedActivity in
        // tapFirstRow returns only what the tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * The RecordingService flags are static and outlive a test. Resetting them keeps one test's
     * running script from blocking the details page in the next.
     */
    @After
    public void tearDown() {
        RecordingService.isStarted = false;
        RecordingService.isRunning = false;
        server.stop();
    }

    private static DaoSession sdxDb() {
        return DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "sdx.db");
    }

    private static String read(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // A missing file gives null rather than an exception, so deletions can be checked with
        // assertNull.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private RecyclerView myScripts() {
        RecyclerView list = home.get().findViewById(R.id.main_script_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Taps the first row's detail area on the home screen. */
    private Intent tapFirstRow() {
        myScripts().getChildAt(0).findViewById(R.id.shadow_layout).performClick();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    private ScriptDetailsActivity openFirstRow() {
        return Robolectric.buildActivity(ScriptDetailsActivity.class, tapFirstRow()).setup().get();
    }

    /** Back from the details: the home screen resumes and reloads its list. */
    private String firstRowTitle() {
        home.pause().resume();
        return ((TextView) myScripts().getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    /**
     * While a script runs, the tap starts nothing and only shows a toast. Clearing isRunning
     * alone, with isStarted still true, is enough to open the details.
     */
    @Test
    public void aRowOpensTheDetailsUnlessAScriptRunsAndAnEditedTitleShowsAtHome() throws Exception {
        RecordingService.isStarted = true;
        RecordingService.isRunning = true;
        assertNull(tapFirstRow());
        assertEquals("脚本正在运行 无法进入详情页", ShadowToast.getTextOfLatestToast());
        RecordingService.isRunning = false;

        ScriptDetailsActivity details = openFirstRow();
        assertEquals("签到", ((TextView) details.findViewById(R.id.title)).getText().toString());
        // Opening the details writes s1.db from sdx.db, and its three points match those saved in
        // setUp.
        assertEquals(3, JSON.parseObject(read("s1.db")).getJSONArray("Points").size());

        details.findViewById(R.id.title_layout).performClick();
        // The title editor is a PopupWindow, not a dialog, so it is found through the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.custom_edittext)).setText("每日签到");
        popup.getContentView().findViewById(R.id.confirm_button).performClick();
        assertEquals("每日签到", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertTrue(read("s1").contains("每日签到"));
        assertEquals("每日签到", firstRowTitle());
    }

    /**
     * Only the launcher query is seeded, so the picker lists this one app. The pick has to reach
     * the details view, the script file, the matching scriptlist.txt entry, and an icon file
     * s1.png.
     */
    @Test
    public void pickingAnotherAppChangesTheScriptsApp() throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = "抖音";
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.ss.android.ugc.aweme";
        app.activityInfo.name = "Main";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.ss.android.ugc.aweme";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
        ScriptDetailsActivity details = openFirstRow();

        details.findViewById(R.id.random_appicon_view).performClick();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.app_list);
        apps.measure(0, 0);
        apps.layout(0, 0, 1080, 5000);
        // Matches the row by its label instead of its position.
        for (int i = 0; i < apps.getChildCount(); i++) {
            View row = apps.getChildAt(i);
            if ("抖音".contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                row.performClick();
            }
        }
        assertEquals("抖音", ((TextView) details.findViewById(R.id.app_name_view)).getText().toString());
        assertEquals("抖音", JSON.parseObject(read("s1")).getString("usingAppName"));
        assertEquals("抖音", JSON.parseObject(read("scriptlist.txt")).getJSONArray("scriptList")
                .getJSONObject(0).getString("usingAppName"));
        assertTrue(new File(details.getFilesDir(), "s1.png").exists());
    }

    @Test
    public void deletingRemovesTheScriptFromTheListAndFromSdxDb() throws Exception {
        // With two scripts, the title left in the list after deleting s1 shows that the right one
        // was removed.
        writeAppFile("scriptlist.txt", "{\"scriptList\":[{\"scriptTitle\":\"签到\",\"scriptNumber\":\"s1\"},"
                + "{\"scriptTitle\":\"点赞\",\"scriptNumber\":\"s2\"}]}");
        // Resuming reloads the rewritten list before row 0, which is s1, is tapped.
        home.pause().resume();
        ScriptDetailsActivity details = openFirstRow();

        details.findViewById(R.id.delete_button).performClick();
        // Idles the main looper so the committed delete dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("mEDeleteScriptDialog");
        dialog.getDialog().findViewById(R.id.file_yes).performClick();

        assertTrue(details.isFinishing());
        assertNull(read("s1"));
        assertNull(read("s1.db"));
        assertNull(ProjectUtils.getProject(sdxDb(), "s1"));
        // No PointBean rows may remain, because s1's three points were the only ones.
        assertTrue(sdxDb().getPointBeanDao().loadAll().isEmpty());
        assertEquals("点赞", firstRowTitle());
        assertEquals(1, myScripts().getAdapter().getItemCount());
        assertFalse(read("scriptlist.txt").contains("s1"));
    }

    /**
     * With the server clock moved forward, the expired account gets the VIP dialog and no mode
     * buttons. After a fresh sign-in as c2 with window permissions, the run button gives way to
     * the mode buttons, and the second one starts recording in mode 2.
     */
    @Test
    public void theModeButtonsShowOnlyAfterRunsVipCheck() {
        server.advanceDays(4);
        ScriptDetailsActivity expired = openFirstRow();
        assertFalse(expired.findViewById(R.id.record_mode_one).isShown());
        assertFalse(expired.findViewById(R.id.record_mode_two).isShown());
        expired.findViewById(R.id.run_button).performClick();
        waitUntil(() -> expired.getSupportFragmentManager().findFragmentByTag("vipExperienceDialog") != null);
        assertFalse(expired.findViewById(R.id.record_mode_two).isShown());

        grantWindowPermissions();
        signIn(server, "c2");
        ScriptDetailsActivity details = openFirstRow();
        details.findViewById(R.id.run_button).performClick();
        waitUntil(() -> details.findViewById(R.id.record_mode_two).isShown());
        assertFalse(details.findViewById(R.id.run_button).isShown());
        details.findViewById(R.id.record_mode_two).performClick();
        startedWindow();
        assertEquals(2, RecordingService.mode);
    }
}
