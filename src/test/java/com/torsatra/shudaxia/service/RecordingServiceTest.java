package com.torsatra.shudaxia.service;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.grantWindowPermissions;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.startedWindow;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.widget.PointView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import backend.ReplacementBackend;

/**
 * Every test gets a fresh server from setUp and stops it in tearDown, so no sign-in or saved state
 * carries from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    private ReplacementBackend server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RecordingService> window;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        // The window stays null in tests that never open it. Tests that close it themselves set it
        // back to null so it is not destroyed twice.
        if (window != null) {
            window.destroy();
        }
        server.stop();
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** "new" on the home screen, then the service the home screen started. */
    private RecordingService openWindow(MainActivity main) {
        main.findViewById(R.id.main_new_menu_item).performClick();
        // Holds the controller in the field so tearDown can destroy the service.
        window = startedWindow();
        return window.get();
    }

    /**
     * Each point needs float_add pressed first. Then a down and an up at the same spot on
     * controlView, 10 ms apart, record a tap there.
     */
    private void tap(RecordingService service, float x, float y) {
        service.panelView.findViewById(R.id.float_add).performClick();
        View layer = service.controlView;
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Each recorded point puts one PointView in the window manager, so this count follows the
     * points shown on screen.
     */
    private static long pointViews(List<View> views) {
        return views.stream().filter(v -> v instanceof PointView).count();
    }

    @Test
    public void newOnTheHomeScreenShowsTheWindow() {
        grantWindowPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordingService service = openWindow(main);

        assertEquals(1, RecordingService.mode);
        assertTrue(RecordingService.isOverlayShown);
        assertTrue(windowViews().contains(service.panelView));
        assertTrue(windowViews().contains(service.backgroundView));
    }

    @Test
    public void withoutTheOverlayPermissionThePermissionPopupShows() {
        // No grantWindowPermissions here and overlays refused. The "new" button must then open the
        // permission popup and start no service.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_new_menu_item).performClick();

        PopupWindow popup = main.accessibilityPopup;
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.tv_hadOpen).getVisibility());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void signedInWithoutTheOverlayPermissionOnlyThePermissionPopupShows() {
        signIn(server, "no-overlay");
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_new_menu_item).performClick();

        // Polled rather than checked at once, because the popup may show only after the click has
        // returned.
        waitUntil(() -> main.accessibilityPopup != null && main.accessibilityPopup.isShowing());
        // Being signed in must not add the VIP dialog on top of the permission popup.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.visitor_dialog_vip_confirm) != null));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pointsAreAddedUndoneAndDeleted() {
        grantWindowPermissions();
        RecordingService service = openWindow(Robolectric.buildActivity(MainActivity.class).setup().get());
        tap(service, 100, 200);
        tap(service, 300, 400);
        tap(service, 500, 600);
        assertEquals(3, service.pointAdapter.getItemCount());
        assertEquals(3, pointViews(windowViews()));

        // Undo drops the last point, (500, 600), which leaves (100, 200) and (300, 400).
        service.panelView.findViewById(R.id.float_undo).performClick();
        assertEquals(2, service.currentProject.Points.size());
        assertEquals(2, pointViews(windowViews()));

        RecyclerView list = service.pointList;
        // A RecyclerView creates its rows only during layout, so without measure and layout
        // getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        list.getChildAt(0).findViewById(R.id.point_delete).performClick();
        // Deleting asks for confirmation first. Only file_yes removes the point.
        ShadowDialog.getLatestDialog().findViewById(R.id.file_yes).performClick();
        assertEquals(1, service.currentProject.Points.size());
        // Row 0 was (100, 200), so after deleting it the one point left is (300, 400).
        assertEquals(300, service.currentProject.Points.get(0).X);
        assertEquals(1, pointViews(windowViews()));
    }

    @Test
    public void savingIsRefusedWithoutSignIn() {
        grantWindowPermissions();
        RecordingService service = openWindow(Robolectric.buildActivity(MainActivity.class).setup().get());
        tap(service, 100, 200);
        // Nothing is signed in, so saving must stop at the toast and write no scriptlist.txt.
        service.panelView.findViewById(R.id.float_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.getFileStreamPath("scriptlist.txt").exists());
    }

    @Test
    public void aVersion6DatabaseIsUpgradedWithItsRowsKept() {
        // Builds the version 6 schema by hand. The app's helper then sees version 6 on first open
        // and has to upgrade it in place.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("sdx.db"), null);
        old.execSQL("CREATE TABLE PROJECT (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, LOOPTIMES INTEGER,"
                + " LOOPINTERVAL INTEGER, JUMPLOOPINTERVAL INTEGER)");
        // INDEX is an SQL keyword, so the column name must stay quoted.
        old.execSQL("CREATE TABLE POINT_BEAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, PROJECT_ID INTEGER, \"INDEX\" INTEGER,"
                + " VIEW_X INTEGER, VIEW_Y INTEGER, X INTEGER, Y INTEGER, CLICK_TIMES INTEGER, CLICK_INTERVAL REAL,"
                + " GESTURE_TIMES INTEGER, TRIGGER_INTERVAL INTEGER, LONG_PRESS INTEGER, GESTURE_TYPE INTEGER,"
                + " VIEW_X1 INTEGER, VIEW_Y1 INTEGER, X1 INTEGER, Y1 INTEGER, SLIDE_TIME INTEGER, MULTIPOINT_GESTURE_TYPE INTEGER)");
        old.execSQL("INSERT INTO PROJECT (NAME, LOOPTIMES, LOOPINTERVAL, JUMPLOOPINTERVAL) VALUES ('s1', 5, 10, 1)");
        // Columns in order: _id auto, PROJECT_ID 1 (the only PROJECT row gets _id 1), INDEX 0,
        // VIEW_X 1, VIEW_Y 2, X 30, Y 40 and so on. That is where the asserted X of 30 comes from.
        old.execSQL("INSERT INTO POINT_BEAN VALUES (NULL, 1, 0, 1, 2, 30, 40, 1, 10, 1, 200, 1000, 1, 0, 0, 0, 0, 300, 1)");
        old.setVersion(6);
        old.close();

        grantWindowPermissions();
        RecordingService service = openWindow(Robolectric.buildActivity(MainActivity.class).setup().get());

        com.torsatra.shudaxia.DB.Project kept = com.torsatra.shudaxia.DB.ProjectUtils.getProject(service.daoSession, "s1");
        assertEquals(5, kept.LoopTimes);
        assertEquals(30, kept.getPoints().get(0).X);
        // Selecting POINT_X_Y_LIST only succeeds if the upgrade added that column. Counting one
        // row shows the old point was kept.
        Cursor c = service.dbHelper.getReadableDatabase().rawQuery("SELECT POINT_X_Y_LIST FROM POINT_BEAN", null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void aSavedScriptShowsOnTheHomeScreenAndLoadsAgain() {
        grantWindowPermissions();
        // Saving is refused without a sign-in (see savingIsRefusedWithoutSignIn), so this test
        // signs in first.
        signIn(server, "vip-code");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordingService service = openWindow(main);
        tap(service, 100, 200);
        tap(service, 300, 400);
        tap(service, 500, 600);
        // Three taps and one undo leave two points, with a loop count of 3 set next. These are the
        // 3 and 2 the query below expects.
        service.panelView.findViewById(R.id.float_undo).performClick();
        service.panelView.findViewById(R.id.float_loop).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.loopTimesInput)).setText("3");
        ShadowDialog.getLatestDialog().findViewById(R.id.loop_confirm).performClick();
        service.panelView.findViewById(R.id.float_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editName)).setText("两点脚本");
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // Runs the work the save posted, so the home list is refreshed before it is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        RecyclerView mine = main.findViewById(R.id.main_script_list);
        assertEquals(1, mine.getAdapter().getItemCount());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("sdx.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The project row is named by the script id, so the join finds this script's loop count
        // and its number of points.
        Cursor c = db.rawQuery("SELECT P.LOOPTIMES, COUNT(B._id) FROM PROJECT P JOIN POINT_BEAN B ON B.PROJECT_ID = P._id"
                + " WHERE P.NAME = ? GROUP BY P._id", new String[] {service.currentScriptId});
        assertTrue(c.moveToFirst());
        assertEquals(3, c.getInt(0));
        assertEquals(2, c.getInt(1));
        c.close();

        // Reopening after destroy must start empty. The two points may come back only through
        // loading from the list.
        window.destroy();
        window = null;
        service = openWindow(main);
        assertEquals(0, pointViews(windowViews()));
        service.panelView.findViewById(R.id.float_list).performClick();
        RecyclerView scripts = ShadowDialog.getLatestDialog().findViewById(R.id.new_project_list);
        scripts.measure(0, 0);
        scripts.layout(0, 0, 600, 2000);
        scripts.getChildAt(0).findViewById(R.id.rl_script).performClick();
        assertEquals(2, service.pointAdapter.getItemCount());
        assertEquals(2, pointViews(windowViews()));
        assertEquals("两点脚本", service.titleView.getText().toString());
    }

    @Test
    public void aLoopCountTooLargeForTheFieldKeepsTheOldCount() {
        grantWindowPermissions();
        RecordingService service = openWindow(Robolectric.buildActivity(MainActivity.class).setup().get());
        service.panelView.findViewById(R.id.float_loop).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.loopTimesInput)).setText("99999999999");
        ShadowDialog.getLatestDialog().findViewById(R.id.loop_confirm).performClick();
        assertEquals(0, service.currentProject.LoopTimes);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
