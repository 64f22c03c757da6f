/*
 * Once a video is prepared on the script details screen, this sizes the surface for portrait
 * clips, shows the total length and starts playback. A countdown timer stored on the activity then
 * copies the playback position into a time label and a 0 to 100 seek bar every 500 ms. A
 * completion listener restarts playback, the timer and the bar, so the clip loops.
 */
package app.callback;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.torsatra.shudaxia.activity.ScriptDetailsActivity;

import base.util.AppUtils;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final ScriptDetailsActivity activity;

    public VideoPreparedListener(ScriptDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        Log.i("vvvvvvvvvvv", "" + mp.getVideoWidth() + "--->" + mp.getVideoHeight());
        int vw = mp.getVideoWidth(), vh = mp.getVideoHeight();
        // Only portrait clips, with width less than height, are resized. The height is fixed at
        // 200 dp and the width is scaled to keep the aspect ratio, e.g. a 720x1280 clip with 200
        // dp = 400 px gives 720*400/1280 = 225 px. Multiplying before dividing keeps integer
        // precision.
        if (vw < vh) {
            vw = vw * AppUtils.dpToPx(activity, 200) / vh;
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(vw, AppUtils.dpToPx(activity, 200));
            layoutParams.gravity = Gravity.CENTER;
            activity.surfaceView.setLayoutParams(layoutParams);
        }
        // 视频时长
        int duration = mp.getDuration();
        Log.i("xxxxxxxxx", "duration-->" + duration);
        activity.statusView.setText(ScriptDetailsActivity.formatTime(duration));
        activity.progressSeekBar.setMax(100);
        // Playback, the timer and the completion listener are only set up when a positive duration
        // is reported. Otherwise only the label and the bar maximum change.
        if (duration > 0) {
            mp.start();
        }
        if (mp.getDuration() > 0) {
            // 视频计时器
            activity.countdownTimer = new CountDownTimer(mp.getDuration(), 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int currentPosition = mp.getCurrentPosition();
                    if (mp.getDuration() > 0) {
                        // Progress is an integer percentage, e.g. 15000 ms played of 60000 ms
                        // gives 25.
                        int progress = currentPosition * 100 / mp.getDuration();
                        activity.timeView.setText(ScriptDetailsActivity.formatTime(currentPosition));
                        Log.i("vvvvvvvv", "currentPosition=" + currentPosition + "---->" + progress + "--->" + mp.getDuration());
                        activity.progressSeekBar.setProgress(progress);
                    }
                }

                @Override
                public void onFinish() {
                    // When the timer ends, the label and bar are pinned to the full length,
                    // whatever the last tick showed.
                    activity.timeView.setText(ScriptDetailsActivity.formatTime(mp.getDuration()));
                    activity.progressSeekBar.setProgress(100);
                }
            };
            activity.countdownTimer.start();
            // 视频播放完再从0播放
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                    // Calling start again on the CountDownTimer begins counting from its full
                    // length, which keeps the timer in step with the restarted clip.
                    activity.countdownTimer.start();
                    activity.progressSeekBar.setProgress(0);
                }
            });
        }
    }
}
