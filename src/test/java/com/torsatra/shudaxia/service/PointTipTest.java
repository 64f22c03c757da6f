package com.torsatra.shudaxia.service;

import static com.torsatra.shudaxia.AppTestSupport.grantWindowPermissions;
import static com.torsatra.shudaxia.AppTestSupport.startServer;
import static com.torsatra.shudaxia.AppTestSupport.startedWindow;
import static com.torsatra.shudaxia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import backend.ReplacementBackend;

/** The tip a tapped point overlay shows in the floating window: edit, delete, close. */
@RunWith(RobolectricTestRunner.class)
public class PointTipTest {
    /**
     * Started per test instance; stopped in tearDown.
     */
    private final ReplacementBackend server = startServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RecordingService> window;

    @After
    public void tearDown() {
        window.destroy();
        server.stop();
    }

    /**
     * Views currently added to the window manager, used to check overlays being shown and removed.
     */
    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private void tap(RecordingService service, float x, float y) {
        service.panelView.findViewById(R.id.float_add).performClick();
        service.controlView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        service.controlView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The tip's control: 0 edit, 1 delete, 2 close. */
    private static View tipControl(RecordingService service, int which) {
        // Relies on the child order of overlayView.
        return ((ViewGroup) service.overlayView).getChildAt(which);
    }

    @Test
    public void aTappedPointsTipClosesDeletesAndEdits() {
        grantWindowPermissions();
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_new_menu_item).performClick();
        window = startedWindow();
        RecordingService service = window.get();
        tap(service, 100, 200);
        // Two points, at (100,200) and (300,400).
        tap(service, 300, 400);

        View first = service.currentProject.Points.get(0).FloatView;
        first.performClick();
        assertTrue(windowViews().contains(service.overlayView));
        TextView number = first.findViewById(R.id.text);
        // While a point's tip is open its number is black; closing the tip sets it back to white.
        assertEquals(app.getColor(R.color.black), number.getCurrentTextColor());
        tipControl(service, 2).performClick();
        assertNull(service.overlayView);
        assertEquals(app.getColor(R.color.white), number.getCurrentTextColor());

        first.performClick();
        View tip = service.overlayView;
        tipControl(service, 1).performClick();
        // Delete takes the tip down before asking to confirm.
        assertFalse(windowViews().contains(tip));
        ShadowDialog.getLatestDialog().findViewById(R.id.file_yes).performClick();
        assertEquals(1, service.currentProject.Points.size());
        // Confirming removes the point and its overlay from the window.
        assertFalse(windowViews().contains(first));

        service.currentProject.Points.get(0).FloatView.performClick();
        tipControl(service, 0).performClick();
        assertNull(service.overlayView);
        assertTrue(service.editDialog.isShowing());
        // The confirm button's tag is the edited point's index; after the delete, the point at
        // (300,400) is index 0.
        assertEquals(0, service.editDialog.findViewById(R.id.confirm_button).getTag());
        assertEquals(300, service.currentProject.Points.get(0).X);
    }
}
