package app.filter;

import android.view.View;

/**
 * A click listener that passes on at most one click per half second.
 */
public abstract class ThrottledClickListener extends DebouncedClickListener {

    public abstract void onThrottledClick(View v);

    /**
     * Final, so subclasses implement onThrottledClick and keep the 500 ms rule of the base class.
     */
    @Override
    public final void onDebouncedClick(View v) {
        onThrottledClick(v);
    }
}
