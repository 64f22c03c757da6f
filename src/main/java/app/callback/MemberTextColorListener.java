package app.callback;

import android.view.animation.Animation;

import com.torsatra.shudaxia.activity.MemberCenterActivity;

/**
 * Animation listener that resets the agreement and privacy link colours once the animation ends.
 */
public class MemberTextColorListener implements Animation.AnimationListener {
    public final MemberCenterActivity activity;

    public MemberTextColorListener(MemberCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Resource IDs are literal integers, so renaming or regenerating the colour resources
        // breaks this.
        activity.agreementLink.setTextColor(activity.getResources().getColor(2131099868));
        activity.privacyLink.setTextColor(activity.getResources().getColor(2131099847));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
