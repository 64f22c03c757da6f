/*
 * Image view that clips its drawing to a rounded rectangle, with per-corner radii read from
 * RoundCornerImageView attributes. onLayout caches the view size, and onDraw uses it to decide
 * whether the corners fit before clipping.
 */
package com.torsatra.shudaxia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torsatra.shudaxia.R;

public class RadiuImageView extends AppCompatImageView {
    /**
     * Fallback radius used by every corner whose own attribute is missing or zero.
     */
    public int radius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;

    /**
     * Set in onLayout; both stay 0 until the first layout.
     */
    public float width;
    public float height;

    public RadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initAttributes(context, attrs);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // 下标为 RoundCornerImageView 属性在数组中的位置
        radius = typedArray.getDimensionPixelOffset(2, 0);
        topLeftRadius = typedArray.getDimensionPixelOffset(1, 0);
        topRightRadius = typedArray.getDimensionPixelOffset(4, 0);
        bottomRightRadius = typedArray.getDimensionPixelOffset(3, 0);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(0, 0);

        // A corner of 0 takes the general radius, so with radius 16 an unset top-left corner
        // becomes 16. A single corner therefore cannot be square while radius is nonzero.
        if (topLeftRadius == 0) topLeftRadius = radius;
        if (topRightRadius == 0) topRightRadius = radius;
        if (bottomRightRadius == 0) bottomRightRadius = radius;
        if (this.bottomLeftRadius == 0) bottomLeftRadius = radius;

        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // cornersWidth is the widest pair of left and right corners; for example 10 and 20 on the left
        // and 15 on the right give 35.
        int cornersWidth = Math.max(topLeftRadius, bottomLeftRadius)
                + Math.max(topRightRadius, bottomRightRadius);
        // The tallest top corner plus the tallest bottom corner, built the same way as
        // cornersWidth.
        int cornersHeight = Math.max(topLeftRadius, topRightRadius)
                + Math.max(bottomLeftRadius, bottomRightRadius);

        // Width may equal cornersWidth, but height must strictly exceed cornersHeight. Otherwise
        // nothing is clipped and the image draws square.
        if (width >= cornersWidth && height > cornersHeight) {
            Path path = new Path();
            int w = (int) width;
            int h = (int) height;

            path.moveTo(topLeftRadius, 0);
            path.lineTo(w - topRightRadius, 0);
            // Each corner is a quadratic curve with the rectangle's corner point as control, which
            // approximates a circular arc.
            path.quadTo(w, 0, w, topRightRadius);
            path.lineTo(w, h - bottomRightRadius);
            path.quadTo(w, h, w - bottomRightRadius, h);
            path.lineTo(bottomLeftRadius, h);
            path.quadTo(0, h, 0, h - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);

            // The clip is set before super.onDraw so the image is drawn only inside the rounded
            // outline.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The cached size lets onDraw build the outline without querying the view on every frame.
        width = getWidth();
        height = getHeight();
    }
}
