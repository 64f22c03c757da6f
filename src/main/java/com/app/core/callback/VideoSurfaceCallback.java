package com.app.core.callback;

import android.view.SurfaceHolder;

import com.torsatra.shudaxia.activity.ScriptDetailsActivity;

/**
 * Shows the details screen's demo video on its surface while the surface exists.
 */
public class VideoSurfaceCallback implements SurfaceHolder.Callback {
    public final ScriptDetailsActivity activity;

    public VideoSurfaceCallback(ScriptDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // mediaPlayer must exist before the surface is created, or this throws.
        activity.mediaPlayer.setDisplay(holder);
    }

    /**
     * Size changes need no action; the player keeps the same holder.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player before the surface goes away, so it no longer renders into it.
        activity.mediaPlayer.setDisplay(null);
    }
}
