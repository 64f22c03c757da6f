package com.torsatra.shudaxia.activity;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static com.torsatra.shudaxia.AppTestSupport.writeAppFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.DB.DaoMaster;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.DB.DaoSession;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ShareCodeDialog;
import backend.ReplacementBackend;

/**
 * Each test starts its own server and signs in itself, so one test can act as two users.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScriptTest {
    private ReplacementBackend server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DaoSession sdxDb() {
        return DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "sdx.db");
    }

    /** A saved script as the app stores one: its JSON file, its row in scriptlist.txt, its project in sdx.db. */
    private static void saveScript(String number) throws Exception {
        writeAppFile(number, "{\"scriptTitle\":\"自动滑动\",\"scriptNumber\":\"" + number + "\",\"usingAppName\":\"抖音\"}");
        writeAppFile("scriptlist.txt", "{\"scriptList\":[{\"scriptTitle\":\"自动滑动\",\"scriptNumber\":\"" + number + "\"}]}");
        Project project = new Project(null, number, 3, 20, 0);
        project.Points = new ArrayList<>();
        PointBean swipe = new PointBean();
        swipe.setIndex(0);
        // One swipe point with its start and end coordinates. The import test checks that gesture
        // type 3, x1 300 and y1 900 survive the round trip.
        swipe.setGestureType(3);
        swipe.setX(100);
        swipe.setY(200);
        swipe.setX1(300);
        swipe.setY1(900);
        project.Points.add(swipe);
        DaoSession session = sdxDb();
        ProjectUtils.insertProject(session, project);
        ProjectUtils.updateProjectPoints(session, project);
    }

    /**
     * Each getNextStartedActivity call removes one intent, so starts of other activities are
     * consumed and skipped while polling. The one-element array lets the lambda hand the match
     * back out.
     */
    private static Intent waitForStart(android.app.Activity from, Class<?> started) {
        Intent[] found = {null};
        waitUntil(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && started.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The share code is UserId, an underscore and the script number. For example, user 1001
     * sharing 1700000000000 gets "1001_1700000000000".
     */
    @Test
    public void userASharesFromTheDetailsPageAndUserBImportsByTheCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(server, "codeA");
        String userA = MMKV.defaultMMKV().decodeString("UserId");
        saveScript("1700000000000");

        Intent details = new Intent(app, ScriptDetailsActivity.class).putExtra("fileName", "1700000000000");
        ScriptDetailsActivity page = Robolectric.buildActivity(ScriptDetailsActivity.class, details).setup().get();
        page.findViewById(R.id.share_button).performClick();
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow popup = latestPopup();
        String code = userA + "_1700000000000";
        assertEquals(code, ((TextView) popup.getContentView().findViewById(R.id.shareCode)).getText().toString());
        popup.getContentView().findViewById(R.id.copyCode).performClick();
        assertEquals(code, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        popup.getContentView().findViewById(R.id.close).performClick();
        // Closing the share popup opens the invite page, and its URL must carry the pinned query.
        Intent invite = waitForStart(page, ShareWebViewActivity.class);
        assertTrue(invite.getStringExtra("url").contains("script_share_activity.html?friend=0&vip=0"));

        // User B, on another device: an empty script list, another device id, another account.
        new File(app.getFilesDir(), "scriptlist.txt").delete();
        writeAppFile("DeviceIdFile", "deviceB");
        app.onCreate();
        signIn(server, "codeB");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_import_script_btn).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ImportScriptDialog") != null);
        ShareCodeDialog dialog = (ShareCodeDialog) main.getSupportFragmentManager().findFragmentByTag("ImportScriptDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.scriptShareKey)).setText(code);
        dialog.getDialog().findViewById(R.id.scriptShareUse).performClick();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/script/import")));
        assertEquals("deviceB", server.requests().stream().filter(r -> r.path.endsWith("/script/import"))
                .findFirst().get().headers.get("device-id"));

        RecyclerView mine = main.findViewById(R.id.main_script_list);
        assertEquals(1, mine.getAdapter().getItemCount());
        // The imported script's number is read from the home list instead of being assumed.
        String imported = main.scripts.get(0).getScriptNumber();
        PointBean point = ProjectUtils.getProject(sdxDb(), imported).getPoints().get(0);
        assertEquals(3, point.getGestureType());
        assertEquals(300, point.getX1());
        assertEquals(900, point.getY1());
    }

    @Test
    public void anEmptyScriptFileStillLetsTheIconUpload() throws Exception {
        signIn(server, "codeA");
        saveScript("1700000000000");
        ScriptDetailsActivity page = Robolectric.buildActivity(ScriptDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScriptDetailsActivity.class).putExtra("fileName", "1700000000000")).setup().get();
        writeAppFile("1700000000000", "");
        writeAppFile("1700000000000.png", "icon");
        page.findViewById(R.id.share_button).performClick();
        String icon = "share/" + MMKV.defaultMMKV().decodeString("UserId") + "_1700000000000/icon.png";
        waitUntil(() -> server.getObject("scripts", icon) != null);
    }

    private MainActivity homeWithHotScripts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hot = main.findViewById(R.id.main_default_script_list);
        waitUntil(() -> hot.getAdapter() != null);
        hot.measure(0, 0);
        hot.layout(0, 0, 1080, 5000);
        return main;
    }

    @Test
    public void aHotScriptIsImportedWhenOpenedAndSharedUnderMyCode() throws Exception {
        String hotCode = "1001_1690000000000";
        // Four characters repeated 5000 times make a 20,000-character description, so any
        // truncation fails the equals check.
        String describe = "双击点赞".repeat(5000);
        server.putObject("scripts", "share/" + hotCode + "/info.json",
                ("{\"scriptTitle\":\"自动点赞\",\"usingAppName\":\"抖音\",\"scriptDescribe\":\"" + describe + "\"}").getBytes("UTF-8"));
        server.putObject("scripts", "share/" + hotCode + "/script.db",
                "{\"Name\":\"x\",\"LoopTimes\":2,\"Points\":[{\"GestureType\":1,\"X\":50,\"Y\":60}]}".getBytes("UTF-8"));
        // Three bytes of video, so a local .mp4 of length 3 shows the file came through whole.
        server.putObject("scripts", "share/" + hotCode + "/video.mp4", new byte[] {1, 2, 3});
        server.addDefaultScript("自动点赞", "抖音", "", "", hotCode);
        signIn(server, "codeB");

        MainActivity main = homeWithHotScripts();
        ((RecyclerView) main.findViewById(R.id.main_default_script_list)).getChildAt(0).performClick();
        // Tapping a hot row imports it first, downloading the video and points under a new local
        // file name that the details page receives.
        String fileName = waitForStart(main, ScriptDetailsActivity.class).getStringExtra("fileName");
        assertEquals(hotCode, main.hotScripts.get(0).getShare_code());
        assertTrue(describe.equals(main.hotScripts.get(0).getScriptDescribe()));
        assertEquals(3, new File(main.getFilesDir(), fileName + ".mp4").length());
        assertEquals(50, ProjectUtils.getProject(sdxDb(), fileName).getPoints().get(0).getX());

        // Sharing a hot script uploads it again under this user's own code, UserId, an underscore
        // and the local file name, with its video and script.db copied.
        MainActivity again = homeWithHotScripts();
        ((RecyclerView) again.findViewById(R.id.main_default_script_list)).getChildAt(0)
                .findViewById(R.id.action_layout).performClick();
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        String myCode = MMKV.defaultMMKV().decodeString("UserId") + "_" + fileName;
        assertEquals(myCode, ((TextView) latestPopup().getContentView().findViewById(R.id.shareCode)).getText().toString());
        assertEquals(3, server.getObject("scripts", "share/" + myCode + "/video.mp4").length);
        assertTrue(new String(server.getObject("scripts", "share/" + myCode + "/script.db"), "UTF-8").contains("\"X\":50"));
        latestPopup().getContentView().findViewById(R.id.close).performClick();
        assertEquals("分享脚本", waitForStart(again, ShareWebViewActivity.class).getStringExtra("title"));
    }

    /** The first share keeps the upload client; a second one, with the server gone, fails. */
    @Test
    public void aFailedUploadClosesTheProgressAndSaysSo() throws Exception {
        String hotCode = "1001_1690000000000";
        server.putObject("scripts", "share/" + hotCode + "/info.json", "{\"scriptTitle\":\"自动点赞\"}".getBytes("UTF-8"));
        server.putObject("scripts", "share/" + hotCode + "/script.db", "{\"Name\":\"x\",\"Points\":[]}".getBytes("UTF-8"));
        server.addDefaultScript("自动点赞", "抖音", "", "", hotCode);
        signIn(server, "codeB");
        MainActivity main = homeWithHotScripts();
        android.view.View share = ((RecyclerView) main.findViewById(R.id.main_default_script_list)).getChildAt(0)
                .findViewById(R.id.action_layout);
        share.performClick();
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        latestPopup().dismiss();

        // With the server stopped, the second share's upload cannot succeed.
        server.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        share.performClick();
        // The progress dialog shows at once on the tap and has to close when the upload fails.
        assertTrue(main.progressDialog.isShowing());
        waitUntil(() -> !main.progressDialog.isShowing());
        assertEquals("上传失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A code with no underscore is rejected on the device, with a toast and no request. "1001_404"
     * passes that check, fetches exactly one OSS token and ends in the same toast without any
     * import request.
     */
    @Test
    public void aCodeWithoutUnderscoreSendsNothingAndAnUnknownCodeEndsInTheToast() throws Exception {
        signIn(server, "codeB");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_import_script_btn).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ImportScriptDialog") != null);
        ShareCodeDialog dialog = (ShareCodeDialog) main.getSupportFragmentManager().findFragmentByTag("ImportScriptDialog");
        EditText input = dialog.getDialog().findViewById(R.id.scriptShareKey);
        input.setText("1700000000000");
        dialog.getDialog().findViewById(R.id.scriptShareUse).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的分享码"));
        ShadowToast.reset();

        input.setText("1001_404");
        dialog.getDialog().findViewById(R.id.scriptShareUse).performClick();
        waitUntil(() -> {
            // The failure toast arrives through the main looper, so the poll idles the looper on
            // each round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowToast.showedToast("请输入正确的分享码");
        });
        assertEquals(1, server.requests().stream().filter(r -> r.path.endsWith("/script/oss/token")).count());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("/script/import")));
    }
}
