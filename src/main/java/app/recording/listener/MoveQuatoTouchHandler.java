package app.recording.listener;

import com.torsatra.shudaxia.bean.PointData;
import com.torsatra.shudaxia.service.RecordingService;
import com.torsatra.shudaxia.widget.MoveQuatoView;

import java.util.ArrayList;

/**
 * Touch-state holder for MoveQuatoView. pathPoints starts out null, and the fields are public so
 * that other handlers can read them.
 */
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

}
