/*
 * Image view that registers a ControlLayerTouchListener built around itself as its own touch
 * handler. It also holds a ControlLayerInterface that stays null until setControlLayerInterface is
 * called.
 */
package com.torsatra.shudaxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import c.h.a.j.ControlLayerInterface;
import c.h.a.j.ControlLayerTouchListener;

/**
 * 控制层
 */
public class ControlLayerImageView extends ImageView {

    public static final int MODE_NONE = 0;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    public OnTouchListener onTouchListener = new ControlLayerTouchListener(this);

    public ControlLayerInterface controlLayerInterface = null;

    public ControlLayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(onTouchListener);
    }

    public final void setControlLayerInterface(ControlLayerInterface controlLayerInterface) {
        this.controlLayerInterface = controlLayerInterface;
    }
}
