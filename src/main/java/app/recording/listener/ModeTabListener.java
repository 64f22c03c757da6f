/*
 * Click handler that makes the fourth of four tabs the only selected one: that tab gets the
 * highlight color and the other three get the normal text color. The clicked view is ignored and
 * tabFour is always the one selected, so the tab meant to become active must be passed in the
 * fourth position.
 */
package app.recording.listener;

import android.view.View;
import android.widget.TextView;

import common.util.StringHelper;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

public class ModeTabListener implements View.OnClickListener {
    public final RecordingService service;
    public final TextView tabOne,tabTwo,tabThree,tabFour;

    public ModeTabListener(
            RecordingService service,
            TextView tabOne,
            TextView tabTwo,
            TextView tabThree,
            TextView tabFour) {
        this.service = service;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabFour = tabFour;
    }

    @Override
    public void onClick(View v) {
        tabOne.setSelected(false);
        tabTwo.setSelected(false);
        tabThree.setSelected(false);
        tabFour.setSelected(true);
        StringHelper.setTextColor(service, R.color.color00b5ff,tabFour);
        StringHelper.setTextColor(service, R.color.black_text_color,tabOne);
        StringHelper.setTextColor(service, R.color.black_text_color,tabTwo);
        StringHelper.setTextColor(service, R.color.black_text_color,tabThree);
    }
}
