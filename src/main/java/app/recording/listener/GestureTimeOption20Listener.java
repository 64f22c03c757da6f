/*
 * Handles the 20 option of the three gesture time buttons in the point editor: it selects the
 * second option with white text, deselects the first and third with black text, and stores 20 as
 * the bean's gesture time. 20 is also the value DoubleClickSelectListener falls back to when the
 * bean holds a time that has no button.
 */
package app.recording.listener;

import android.view.View;
import android.widget.TextView;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

import common.util.StringHelper;

public class GestureTimeOption20Listener implements View.OnClickListener {
    public final RecordingService service;
    public final TextView firstOption;
    public final TextView secondOption;
    public final TextView thirdOption;
    public final PointBean bean;


    public GestureTimeOption20Listener(RecordingService service, TextView firstOption, TextView secondOption, TextView thirdOption, PointBean bean) {
        this.service = service;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        firstOption.setSelected(false);
        secondOption.setSelected(true);
        thirdOption.setSelected(false);
        StringHelper.setTextColor(service, R.color.black, firstOption);
        StringHelper.setTextColor(service, R.color.white, secondOption);
        StringHelper.setTextColor(service, R.color.black, thirdOption);
        bean.setGestureTime(20);
    }
}
