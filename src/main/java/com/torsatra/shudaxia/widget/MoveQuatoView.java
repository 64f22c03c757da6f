/*
 * Freehand drawing view that adds finger movement to one Path, smoothing it with quadratic curves,
 * and draws it with a thick red stroke. It reports down, qualifying moves and up to a
 * GestureListener. setOnViewTouchListener must be called before the first touch, because each
 * callback is made without a null check.
 */
package com.torsatra.shudaxia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import base.util.AppUtils;

import com.torsatra.shudaxia.R;

public class MoveQuatoView extends View {

    public Paint paint;
    /**
     * Never reset, so each new touch begins another subpath with moveTo and earlier strokes stay
     * on screen.
     */
    public Path path = new Path();
    public GestureListener gestureListener;// 创建接口回调对象


    public float lastX;
    public float lastY;
    public float midX;
    public float midY;

    public MoveQuatoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.bkg_red));// 画笔的颜色就是连接线的颜色
        paint.setStyle(Paint.Style.STROKE);// 绘画样式（边线）
        paint.setStrokeWidth(AppUtils.dpToPx(context, 24));// 设置线宽

        paint.setAntiAlias(true);// 去除画笔的锯齿
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any other action, such as cancel, is ignored, but true is still returned.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下屏幕
                path.moveTo(event.getX(), event.getY()); // 开始坐标
                lastX = event.getX();
                lastY = event.getY();
                gestureListener.onDownEvent(event.getX(), event.getY());
                Log.i("MyGesture", "ACTION_DOWN--mPreY->" + lastY + "--mPreX -->" + lastX);
                break;
            // Only the position is recorded here; no segment is added, so the drawn stroke ends at
            // the last midpoint and not at the lift point.
            case MotionEvent.ACTION_UP: // 手指抬起
                lastX = event.getX();
                lastY = event.getY();
                Log.i("MyGesture", "ACTION_UP--mPreY->" + lastY + "--mPreX-->" + lastX);

                gestureListener.onUpEvent(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE: // 手指在屏幕上滑动

                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // Moves of 20 px or less on both axes are skipped without updating lastX and
                // lastY, so small moves add up until one axis passes 20. For example, last
                // (100,100) and event (110,125) give dy 25, so quadTo(100,100,105,112.5) is added.
                if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
                    midX = (lastX + event.getX()) / 2;
                    midY = (lastY + event.getY()) / 2;
                    //   以上一个点为控制点，以它与当前点的中点为终点，连成平滑的贝塞尔曲线。
                    path.quadTo(lastX, lastY, midX, midY);
                    Log.i("MyGesture", "ACTION_MOVE  --mPreX -->" + lastX + "--mPreY->" + lastY+"endX-->" + event.getX()+"endY-->" + event.getY());

                    lastX = event.getX();
                    lastY = event.getY();

                    invalidate();

                    gestureListener.onMoveEvent(event.getX(), event.getY());
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the rest of the gesture's
        // move and up events.
        return true;
    }

    public void setOnViewTouchListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    // 手势回调接口
    public interface GestureListener {

        // 抬手事件
        void onUpEvent(float xUp, float yUp);

        // 落下事件
        void onDownEvent(float xDown, float yDown);

        // 滑动事件
        void onMoveEvent(float xMove, float yMove);

    }
}
