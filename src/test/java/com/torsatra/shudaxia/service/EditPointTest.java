package com.torsatra.shudaxia.service;

import static com.torsatra.shudaxia.AppTestSupport.signIn;
import static com.torsatra.shudaxia.AppTestSupport.grantWindowPermissions;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.startedWindow;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.activity.MainActivity;
import com.torsatra.shudaxia.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ReplacementBackend;

/** Editing a point's gesture and timing in the floating window and its help article. */
@RunWith(RobolectricTestRunner.class)
public class EditPointTest {
    private ReplacementBackend server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RecordingService> window;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        // Null when a test fails before startedWindow.
        if (window != null) {
            window.destroy();
        }
        server.stop();
    }

    /** "new" on the home screen with the permissions granted, one point drawn from (100,200) to (x,y), its edit dialog. */
    private RecordingService editPoint(float x, float y) {
        grantWindowPermissions();
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_new_menu_item).performClick();
        window = startedWindow();
        RecordingService service = window.get();

        service.panelView.findViewById(R.id.float_add).performClick();
        View layer = service.controlView;
        // Down at (100,200), a move through the midpoint, then up at (x,y), 5 ms apart. For
        // (400,500) the midpoint is (250,350). With (100,200) nothing moves, so the point stays a
        // tap.
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, (100 + x) / 2, (200 + y) / 2, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 15, MotionEvent.ACTION_UP, x, y, 0));
        RecyclerView list = service.pointList;
        list.measure(0, 0);
        // Lay out the point list so row 0 exists to be clicked.
        list.layout(0, 0, 600, 2000);
        list.getChildAt(0).findViewById(R.id.point_edit).performClick();
        return service;
    }

    /**
     * Opens the gesture chooser, then clicks the option in the newest dialog.
     */
    private void pickGesture(RecordingService service, int option) {
        service.editDialog.findViewById(R.id.action_recording_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void aPointEditedToASwipeIsSavedWithItsSecondPointAndTime() {
        signIn(server, "editor");
        RecordingService service = editPoint(400, 500);
        pickGesture(service, R.id.swipe_layout);
        ((EditText) service.editDialog.findViewById(R.id.gesture_time)).setText("800");
        service.editDialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(!service.editDialog.isShowing());

        service.panelView.findViewById(R.id.float_save).performClick();
        // Saving goes through two dialogs in turn: btn_save, then save.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        Cursor c = service.dbHelper.getReadableDatabase().rawQuery(
                "SELECT GESTURE_TYPE, X1, Y1, SLIDE_TIME FROM POINT_BEAN", null);
        assertTrue(c.moveToFirst());
        // A swipe saves as type 3, with X1/Y1 at the end of the drag and its duration in
        // SLIDE_TIME.
        assertEquals(3, c.getInt(0));
        assertEquals(400, c.getInt(1));
        assertEquals(500, c.getInt(2));
        assertEquals(800, c.getInt(3));
        c.close();
    }

    @Test
    public void aLongPressUnder300msIsRefused() {
        signIn(server, "editor");
        RecordingService service = editPoint(100, 200);
        pickGesture(service, R.id.long_press);
        EditText time = service.editDialog.findViewById(R.id.gesture_time);
        // A long press starts at 1000; 200 is under the 300 ms floor.
        assertEquals("1000", time.getText().toString());
        time.setText("200");
        service.editDialog.findViewById(R.id.confirm_button).performClick();

        PointBean point = service.currentProject.Points.get(0);
        // A refused time keeps the dialog open, leaves LongPressTime at 1000 and turns the tip to
        // the warning colour.
        assertTrue(service.editDialog.isShowing());
        assertEquals(1000, point.LongPressTime);
        assertEquals(app.getColor(R.color.warningTextColor),
                ((TextView) service.editDialog.findViewById(R.id.tv_cl_or_ll_mode_tip)).getCurrentTextColor());
    }

    @Test
    public void anExpiredAccountCannotChooseASwipe() {
        signIn(server, "lapsed");
        // Four days later on the server, this account counts as expired.
        server.advanceDays(4);
        RecordingService service = editPoint(100, 200);
        pickGesture(service, R.id.swipe_layout);

        assertEquals("会员已过期，请开通会员后使用", ShadowToast.getTextOfLatestToast());
        // The refused swipe leaves the point as a tap (type 1, shown as 点击).
        assertEquals(1, service.currentProject.Points.get(0).GestureType);
        assertEquals("点击", ((TextView) service.editDialog.findViewById(R.id.action_recording_text)).getText().toString());
    }

    @Test
    public void theHelpOpensArticle6() {
        server.addArticle(3, "悬浮窗", 6, "手势设置说明", "");
        RecordingService service = editPoint(100, 200);
        service.editDialog.findViewById(R.id.iv_help).performClick();

        // The array lets the lambda hand back the intent it read.
        Intent[] opened = new Intent[1];
        // Started through the application, so the intent is read from app, not an activity.
        waitUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null && opened[0].getComponent() != null);
        assertEquals(WebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("手势设置说明", opened[0].getStringExtra("title"));
    }
}
