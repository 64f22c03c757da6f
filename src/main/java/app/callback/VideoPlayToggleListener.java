package app.callback;

import android.view.View;

import com.torsatra.shudaxia.activity.ScriptDetailsActivity;

/**
 * A tap on the demo video pauses it when it plays and plays it when it is paused.
 */
public class VideoPlayToggleListener implements View.OnClickListener {
    public final ScriptDetailsActivity activity;

    public VideoPlayToggleListener(ScriptDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // mediaPlayer must already be prepared, because start() in an unprepared state throws
        // IllegalStateException.
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
        } else {
            activity.mediaPlayer.start();
        }
    }
}
