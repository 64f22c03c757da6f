/*
 * Animation listener on the member center screen. When the animation ends, it gives the agreement
 * link the selected text color and the privacy link the unselected one. Start and repeat do
 * nothing.
 */
package app.callback;

import android.view.animation.Animation;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.MemberCenterActivity;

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
        // The colors change only at the end of the animation, so during it both links keep their
        // earlier colors.
        activity.agreementLink.setTextColor(activity.getResources().getColor(R.color.text_selected));
        activity.privacyLink.setTextColor(activity.getResources().getColor(R.color.text_unselected));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
