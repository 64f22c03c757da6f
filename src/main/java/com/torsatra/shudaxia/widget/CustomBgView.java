/*
 * Draws a thick gradient stroke from a start point to an end point, either as a straight line or
 * as a smoothed curve through an optional list of intermediate points. Each setter stores its
 * values, rebuilds the shader and calls invalidate; onDraw then rebuilds the path from the current
 * fields. The gradient axis runs from start to end, so the shader has to be rebuilt whenever
 * either point moves. Every setter rebuilds it with the default colours, so applyAlternateGradient
 * must be called again after any of them.
 */
package com.torsatra.shudaxia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;

import base.util.AppUtils;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.PointData;

import java.util.ArrayList;

public class CustomBgView extends View {

    /**
     * The four coordinates are used directly as canvas positions in this view, and the gradient
     * built below spans exactly these initial points.
     */
    public CustomBgView(Context context, int startX, int startY, int endX, int endY) {
        super(context, null, 0);
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.text_blue));// 画笔的颜色就是连接线的颜色
        paint.setAntiAlias(true);// 去除画笔的锯齿
        paint.setStyle(Paint.Style.STROKE);// 绘画样式（边线）
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.context=context;
        this.startX=startX;
        this.startY=startY;
        this.endX=endX;
        this.endY=endY;

        // 设置颜色渐变
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // CLAMP keeps the two end colours beyond the gradient's ends, so stroke caps that reach
        // past start or end show a solid colour.
        LinearGradient  shader1= new LinearGradient(startX, startY, endX, endY,
                context.getResources().getColor(R.color.little_view_left),
                context.getResources().getColor(R.color.little_view_right), Shader.TileMode.CLAMP);

        paint.setShader(shader1);
        // Stroke width is 24 dp in pixels.
        paint.setStrokeWidth(AppUtils.dpToPx(context, 24));// 设置线宽
        path = new Path();
        path.moveTo(startX, startY);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    /**
     * Only the colours change here; the gradient still spans the current start and end points.
     */
    public void applyAlternateGradient() {
        // 设置颜色渐变
        LinearGradient shader2 = new LinearGradient(startX, startY, endX, endY,
                context.getResources().getColor(R.color.little_view_alternate_left),
                context.getResources().getColor(R.color.little_view_alternate_right),
                Shader.TileMode.CLAMP);
        paint.setShader(shader2);
        path.moveTo(startX, startY);
        invalidate();
    }
    public void setStartPoint(int startX,int startY){
        this.startX=startX;
        this.startY=startY;
        // The new start changes the gradient axis, so a fresh shader replaces the old one.
        LinearGradient shader1 = new LinearGradient(startX, startY, endX, endY,
                context.getResources().getColor(R.color.little_view_left),
                context.getResources().getColor(R.color.little_view_right), Shader.TileMode.CLAMP);
        paint.setShader(shader1);
        path.moveTo(startX, startY);
        invalidate();

    }
    public void setEndPoint(int endX,int endY){
        this.endX=endX;
        this.endY=endY;
        // Same rebuild as setStartPoint, but for the end of the gradient axis.
        LinearGradient shader1 = new LinearGradient(startX, startY, endX, endY,
                context.getResources().getColor(R.color.little_view_left),
                context.getResources().getColor(R.color.little_view_right), Shader.TileMode.CLAMP);
        paint.setShader(shader1);
        path.moveTo(startX, startY);
        invalidate();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw builds the path afresh from the start point.
        path.reset();
        path.moveTo(startX, startY);
        // A null or empty list falls through to the straight-line branch.
        if(pointXYList!=null&&pointXYList.size()>0){
            float prevX = startX;
            float prevY = startY;
            //   以上一个点为控制点，以它与当前点的中点为终点，连成平滑的贝塞尔曲线。
            for (int i = 0; i < pointXYList.size(); i++) {
                // The curve passes through the midpoints between consecutive points, not through
                // the points themselves. For example, start (0,0) and points (10,0),(20,10) give
                // quadTo(0,0,5,0), then quadTo(10,0,15,5), then a straight line from (15,5) to the
                // end point.
                float midX = (pointXYList.get(i).getX() + prevX) / 2;
                float midY = (pointXYList.get(i).getY() + prevY) / 2;
                path.quadTo(prevX, prevY, midX, midY);
                prevX = pointXYList.get(i).getX();
                prevY = pointXYList.get(i).getY();
            }

            path.lineTo(endX, endY);
            canvas.drawPath(path, paint);
            // The path is reset at the top of each draw, so segments from earlier draws are not
            // drawn again.
            path.moveTo(startX, startY);
        }else {
            Log.i("xxxxxx", "lineTox==" +startX+ "y=" +startY+ "    x1--" + endX+ "y1==" + endY);
            path.lineTo(endX, endY);
            // The line is drawn straight from the coordinates; it still uses the paint's gradient
            // and 24 dp stroke width.
            canvas.drawLine(startX, startY, endX, endY, paint);
        }



    }

    // 画笔
    public Paint paint;

    // 开始X坐标
    public int startX;

    // 开始Y坐标
    public int startY;

    // 结束X坐标
    public int endX;

    // 结束Y坐标
    public int endY;

    public Context context;

   /**
    * Stored as passed, not copied, so the caller's later edits to the list show up at the next
    * redraw.
    */
   public ArrayList<PointData.PointXY> pointXYList;

    public Path path;

    /**
     * Stores the points and triggers a redraw; the shader is rebuilt with the default colours,
     * replacing any alternate gradient.
     */
    public void setPointXYList(ArrayList<PointData.PointXY> pointXYList) {
        this.pointXYList = pointXYList;

        LinearGradient shader1 = new LinearGradient(startX, startY, endX, endY,
                context.getResources().getColor(R.color.little_view_left),
                context.getResources().getColor(R.color.little_view_right), Shader.TileMode.CLAMP);
        paint.setShader(shader1);
        path.moveTo(startX, startY);
        invalidate();


    }
}
