/*
 * EditText that, each time it gains focus, hides its cursor and then, 200 ms later, shows it again
 * and moves the caret to the end of the text.
 */
package com.torsatra.shudaxia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class DuLastInputEditText extends EditText {

    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setCursorVisible(false);
            // The Handler posts to the thread running onFocusChanged, so the delayed work runs
            // after the focus change itself has finished. If focus is lost within 200 ms, the
            // delayed selection still runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCursorVisible(true);
                        // A null text puts the caret at 0; otherwise the selection collapses to
                        // just after the last character.
                        if (getText() == null) {
                            setSelection(0);
                        } else {
                            setSelection(getText().length());
                        }

                }
            }, 200);
        }
    }

    /**
     * Only forwards to the superclass and adds no behaviour.
     */
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * The constructor that layouts inflate with; code passes a null AttributeSet.
     */
    public DuLastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
