/*
 * Relative layout that inflates float_app_point_view into itself. Because it returns true from
 * onInterceptTouchEvent, its child views never get touch events, which go to this layout's own
 * onTouchEvent instead.
 */
package com.torsatra.shudaxia.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.torsatra.shudaxia.R;

public class PointView extends RelativeLayout {
    public PointView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.float_app_point_view, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
