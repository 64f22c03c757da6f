/*
 * Turns one touch sequence on the overlay view into a recorded point. On down it stores the start
 * and begins a fresh path list; each move appends a sample and marks the gesture as moving. On up
 * it removes the overlay, builds a PointBean, hands it to the service and posts AppInfoLoader to
 * the main looper. Calls must arrive in down, move, up order, because the path list is created
 * only on down.
 */
package app.recording.listener;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.bean.PointData;
import com.torsatra.shudaxia.service.RecordingService;
import com.torsatra.shudaxia.widget.MoveQuatoView;

import java.util.ArrayList;

import base.util.AppUtils;

public class MoveQuatoTouchHandler implements MoveQuatoView.GestureListener {
    public final RecordingService service;
    public final MoveQuatoView quatoView;
    public boolean moving;
    public int touchStartX, touchStartY, touchX, touchY;
    public ArrayList<PointData.PointXY> pathPoints;

    public MoveQuatoTouchHandler(RecordingService service, MoveQuatoView quatoView) {
        this.service = service;
        this.quatoView = quatoView;
        this.moving = false;
    }

    @Override
    public void onDownEvent(float xDown, float yDown) {
        moving = false;
        touchStartX = (int) xDown;
        touchStartY = (int) yDown;
        pathPoints = new ArrayList<>();
    }

    @Override
    public void onMoveEvent(float xMove, float yMove) {
        moving = true;
        PointData.PointXY point = new PointData.PointXY();
        point.x = xMove;
        point.y = yMove;
        pathPoints.add(point);
    }

    /** A tap becomes a click point; a drawn path becomes a swipe along it. */
    @Override
    public void onUpEvent(float xUp, float yUp) {
        touchX = (int) xUp;
        touchY = (int) yUp;
        service.windowManager.removeView(quatoView);
        // The View coordinates sit half up and to the left of the touch. For example, if dpToPx
        // returns 32, a tap at (200, 300) gives ViewX 168 and ViewY 268.
        int half = AppUtils.dpToPx(service, 16);
        PointBean point = new PointBean();
        point.X = touchStartX;
        point.Y = touchStartY;
        point.ViewX = touchStartX - half;
        point.ViewY = touchStartY - half;
        if (moving) {
            // Type 3, together with the end point and the JSON path, records a swipe. A tap with
            // no moves keeps the bean's default type and gets no end point.
            point.GestureType = 3;
            point.X1 = touchX;
            point.Y1 = touchY;
            point.ViewX1 = touchX - half;
            point.ViewY1 = touchY - half;
            point.pointXYList = new Gson().toJson(pathPoints);
        }
        service.addPoint(point);
        new Handler(Looper.getMainLooper()).post(new AppInfoLoader(this));
    }
}
