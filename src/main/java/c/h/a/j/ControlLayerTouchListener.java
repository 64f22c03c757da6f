package c.h.a.j;

import android.view.MotionEvent;
import android.view.View;

import com.torsatra.shudaxia.widget.ControlLayerImageView;

/**
 * The control layer takes every touch on it, so nothing beneath it gets them.
 */
public class ControlLayerTouchListener implements View.OnTouchListener {
    public final ControlLayerImageView view;

    public ControlLayerTouchListener(ControlLayerImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, down included. The layer's own click handling
        // therefore never runs either.
        return true;
    }
}
