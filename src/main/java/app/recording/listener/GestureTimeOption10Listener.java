/*
 * Handles the 10 option of the three gesture time buttons in the point editor: it selects the
 * first option with white text, deselects the other two with black text, and stores 10 as the
 * bean's gesture time. The 20 and 40 listeners do the same for the second and third option, so
 * after any of them runs, one option is selected and the bean holds its value.
 */
package app.recording.listener;

import android.view.View;
import android.widget.TextView;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

import common.util.StringHelper;

public class GestureTimeOption10Listener implements View.OnClickListener {
    public final RecordingService service;
    public final TextView firstOption;
    public final TextView secondOption;
    public final TextView thirdOption;
    public final PointBean bean;


    public GestureTimeOption10Listener(RecordingService service, TextView firstOption, TextView secondOption, TextView thirdOption, PointBean bean) {
        this.service = service;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        firstOption.setSelected(true);
        secondOption.setSelected(false);
        thirdOption.setSelected(false);
        StringHelper.setTextColor(service, R.color.white, firstOption);
        StringHelper.setTextColor(service, R.color.black, secondOption);
        StringHelper.setTextColor(service, R.color.black, thirdOption);
        bean.setGestureTime(10);
    }
}
