package com.torsatra.shudaxia.service;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.grantWindowPermissions;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.startedWindow;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static com.torsatra.shudaxia.AppTestSupport.writeAppFile;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.DB.DaoMaster;
import com.torsatra.shudaxia.DB.DaoSession;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.DB.Project;
import com.torsatra.shudaxia.DB.ProjectUtils;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.ScriptDetailsActivity;
import com.torsatra.shudaxia.widget.CustomBgView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowDialog;

import backend.ReplacementBackend;

/** Running a script: the window hands it to AutoClickService, which dispatches its gestures. */
@RunWith(RobolectricTestRunner.class)
public class RunScriptTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementBackend server;
    private AutoClickService clicker;
    private ServiceController<RecordingService> window;

    @Before
    public void setUp() {
        server = startServer();
        MMKV.defaultMMKV().encode("AgreePrivacy", true);
        // The returned service is the one whose dispatched gestures gestures() reads.
        clicker = grantWindowPermissions();
    }

    @After
    public void tearDown() {
        if (window != null) {
            window.destroy();
        }
        // A static flag, so it is reset here to keep one test's run from leaking into the next.
        RecordingService.isRunning = false;
        server.stop();
    }

    /** A saved script s1 as the window saves one: its file, its row in scriptlist.txt, its project in sdx.db. */
    private void saveScript(int loopTimes, PointBean... points) throws Exception {
        String script = "{\"scriptTitle\":\"签到\",\"scriptNumber\":\"s1\"}";
        writeAppFile("s1", script);
        writeAppFile("scriptlist.txt", "{\"scriptList\":[" + script + "]}");
        // The points are written in a second call, after the project row is inserted. The database
        // is closed before the app opens it itself.
        DaoSession session = DaoMaster.newDevSession(app, "sdx.db");
        Project project = new Project(null, "s1", loopTimes, 10, 0);
        project.Points = new ArrayList<>(List.of(points));
        ProjectUtils.insertProject(session, project);
        ProjectUtils.updateProjectPoints(session, project);
        session.getDatabase().close();
    }

    private static PointBean point(int gestureType, int x, int y) {
        PointBean point = new PointBean();
        point.GestureType = gestureType;
        point.X = x;
        point.Y = y;
        return point;
    }

    private MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.main_script_list);
        // Rows exist only after layout, so getChildAt(0) needs this measure and layout first.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return main;
    }

    /** The window the screen started. */
    private RecordingService openWindow() {
        window = startedWindow();
        return window.get();
    }

    /** The window's run button, confirmed. */
    private static RecordingService run(RecordingService service) {
        service.panelView.findViewById(R.id.run_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Runs what the confirm click posted, so the run has started when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private List<GestureDescription> gestures() {
        return shadowOf(clicker).getGesturesDispatched().stream()
                .map(ShadowAccessibilityService.GestureDispatch::description).collect(Collectors.toList());
    }

    /** The stroke's path as x, y pairs. */
    private static float[] path(GestureDescription.StrokeDescription stroke) {
        // approximate gives (fraction, x, y) triples. For example, a straight line gives [0, 100,
        // 200, 1, 500, 600], which becomes [100, 200, 500, 600].
        float[] approx = stroke.getPath().approximate(0.5f);
        float[] xy = new float[approx.length / 3 * 2];
        for (int i = 0; i < approx.length / 3; i++) {
            xy[2 * i] = approx[3 * i + 1];
            xy[2 * i + 1] = approx[3 * i + 2];
        }
        return xy;
    }

    @Test
    public void twoTapsWithTwoLoopsRunFromTheHomeScreen() throws Exception {
        saveScript(2, point(1, 100, 200), point(1, 300, 400));
        signIn(server, "c1");
        home().<RecyclerView>findViewById(R.id.main_script_list).getChildAt(0)
                .findViewById(R.id.share_script).performClick();
        RecordingService service = run(openWindow());

        assertTrue(RecordingService.isRunning);
        assertEquals("停止", service.runButton.getText().toString());
        // Advances the main looper clock, so the scheduled dispatches of both loops run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        List<GestureDescription> gestures = gestures();
        // Two points times a loop count of 2 gives 4 gestures, in point order each loop.
        assertEquals(4, gestures.size());
        float[][] at = {{100, 200}, {300, 400}, {100, 200}, {300, 400}};
        for (int i = 0; i < 4; i++) {
            assertEquals(1, gestures.get(i).getStrokeCount());
            float[] xy = path(gestures.get(i).getStroke(0));
            assertArrayEquals(at[i], new float[]{xy[0], xy[1]}, 0);
        }
        // A loop count of 2 ends the run by itself, so the flag and the button label are back
        // without a stop.
        assertFalse(RecordingService.isRunning);
        assertEquals("运行", service.runButton.getText().toString());
    }

    @Test
    public void aSwipeRunFromTheDetailsPageIsOneStrokeToItsSecondPoint() throws Exception {
        PointBean swipe = point(3, 100, 200);
        swipe.X1 = 500;
        swipe.Y1 = 600;
        swipe.SlideTime = 400;
        saveScript(1, swipe);
        signIn(server, "c1");
        home().<RecyclerView>findViewById(R.id.main_script_list).getChildAt(0)
                .findViewById(R.id.shadow_layout).performClick();
        ScriptDetailsActivity details = Robolectric.buildActivity(ScriptDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        details.findViewById(R.id.run_button).performClick();
        // The mode choice appears only after the run button, so its visibility is polled before
        // record_mode_one is pressed.
        waitUntil(() -> details.findViewById(R.id.action_layout).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.record_mode_one).performClick();
        run(openWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        List<GestureDescription> gestures = gestures();
        assertEquals(1, gestures.size());
        GestureDescription.StrokeDescription stroke = gestures.get(0).getStroke(0);
        // Gesture type 3 with X1, Y1 and SlideTime 400 must give one 400 ms stroke from (100, 200)
        // to (500, 600).
        assertEquals(400, stroke.getDuration());
        float[] xy = path(stroke);
        assertArrayEquals(new float[]{100, 200, 500, 600},
                new float[]{xy[0], xy[1], xy[xy.length - 2], xy[xy.length - 1]}, 0);
    }

    /** The window redraws a drawn path's line as often as it likes; the line stays one curve. */
    @Test
    public void aDrawnPathsLineStaysOneCurveAcrossRedraws() throws Exception {
        PointBean drawn = point(3, 100, 200);
        drawn.X1 = 500;
        drawn.Y1 = 600;
        drawn.pointXYList = "[{\"x\":300,\"y\":250},{\"x\":400,\"y\":500}]";
        saveScript(1, drawn);
        signIn(server, "c1");
        home().<RecyclerView>findViewById(R.id.main_script_list).getChildAt(0)
                .findViewById(R.id.share_script).performClick();
        CustomBgView line = (CustomBgView) openWindow().currentProject.Points.get(0).CustomBgView;
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        line.draw(canvas);
        // If a second draw added to the same path, its approximation would grow. Equal lengths
        // show the line was rebuilt, not appended.
        int once = line.path.approximate(0.5f).length;
        line.draw(canvas);
        assertEquals(once, line.path.approximate(0.5f).length);
    }

    /** A new script's loop count is 0: it runs until stopped. */
    @Test
    public void stoppingFromTheWindowEndsTheDispatches() {
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_new_menu_item).performClick();
        RecordingService service = openWindow();
        service.panelView.findViewById(R.id.float_add).performClick();
        service.controlView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        service.controlView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 200, 0));
        run(service);
        // Loop count 0 repeats the single tap, so after one second more than one dispatch is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int dispatched = gestures().size();
        assertTrue(dispatched > 1);

        service.runButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second after stop with no new dispatch shows the repeating ended.
        assertEquals(dispatched, gestures().size());
        assertFalse(RecordingService.isRunning);
        assertEquals("运行", service.runButton.getText().toString());
    }
}
