/*
 * Click handler that selects the third of three tabs and highlights it, while the first two are
 * deselected and given the normal color. The clicked view is ignored, so which tab becomes active
 * depends only on the order in which the tabs were passed in.
 */
package app.recording.listener;

import android.view.View;
import android.widget.TextView;

import common.util.StringHelper;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

public class TabListener implements View.OnClickListener {
    public final RecordingService service;
    public final TextView  tabOne, tabTwo, tabThree;

    public TabListener(RecordingService service, TextView tabOne,TextView tabTwo,TextView tabThree) {
        this.service = service;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
    }

    @Override
    public void onClick(View v) {
        tabOne.setSelected(false);
        tabTwo.setSelected(false);
        StringHelper.setTextColor(service, R.color.black_text_color,tabOne);
        StringHelper.setTextColor(service, R.color.black_text_color,tabTwo);
        tabThree.setSelected(true);
        StringHelper.setTextColor(service, R.color.color00b5ff,tabThree);
    }
}
