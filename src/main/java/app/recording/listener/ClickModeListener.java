/*
 * Switches the point editor into tap mode when the tap entry of a gesture-type dropdown is chosen.
 * The listener rewrites the labels, hints and row visibility of the service's open edit dialog. It
 * also loads the point's gesture time into the time field under a 1 to 500 limit, stores gesture
 * type 1 on the point and flags the change through RecordingService. The dropdown dialog is
 * dismissed in every case. Unlike the long-press and swipe listeners, it performs no authorization
 * check.
 */
package app.recording.listener;

import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.filter.RangeInputFilter;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

/**
 * Click-mode selection listener for the gesture-mode dropdown.
 * <p>
 * Configures inputs for a single tap gesture (1 ms to 500 ms).
 * </p>
 */
public class ClickModeListener implements View.OnClickListener {

    private final RecordingService service;
    /**
     * The dropdown popup holding the choice. It is closed after every click, whether or not the
     * edit dialog was updated.
     */
    private final Dialog dialog;
    /**
     * The point being edited. Its gesture type is overwritten here, and its gesture time fills the
     * time field.
     */
    private final PointBean bean;

    public ClickModeListener(RecordingService service,
                             PointBean bean,
                             Dialog dialog) {
        this.service = service;
        this.bean    = bean;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View v) {
        // If the edit dialog is null or already hidden, nothing in it is touched and only the
        // dropdown is closed.
        if (service.editDialog != null && service.editDialog.isShowing()) {
            final EditText gestureTime = service.editDialog
                    .findViewById(R.id.gesture_time);
            TextView recordingText = service.editDialog
                    .findViewById(R.id.action_recording_text);
            recordingText.setText("点击");

            ImageView dropDown2 = service.editDialog
                    .findViewById(R.id.drop_down2);
            // The arrow beside the mode name is hidden for tap, while the long-press and swipe
            // listeners show it.
            dropDown2.setVisibility(View.GONE);

            // The stored value is written before the range filter is installed. It is therefore
            // shown as stored, and only later typing is limited to 1 to 500.
            gestureTime.setText(bean.getGestureTime() + "");
            gestureTime.setFilters(new InputFilter[]{
                    new RangeInputFilter(1, 500)
            });
            // 1 = tap
            bean.setGestureType(1);

            TextView timeInfo = service.editDialog
                    .findViewById(R.id.time_info);
            TextView timesInfo = service.editDialog
                    .findViewById(R.id.jump_mode_info);
            timeInfo.setText("即点击执行1次的持续时间「点击默认1ms，上限为500ms」");
            timesInfo.setText("当前触发点连续点击多少次，默认为1次");

            TextView intervalInfo = service.editDialog
                    .findViewById(R.id.interval_info);
            intervalInfo.setText("即每x时间点击1次，决定了多次点击的间隔时间，数值越小，多次点击间隔越短");

            LinearLayout intervalLayout = service.editDialog
                    .findViewById(R.id.interval_layout);
            LinearLayout timesLayout = service.editDialog
                    .findViewById(R.id.times_layout);
            // Tap mode shows the interval row and hides the count row; swipe does the reverse, and
            // long press hides both.
            intervalLayout.setVisibility(View.VISIBLE);
            timesLayout.setVisibility(View.GONE);

            TextView timesInfoRight = service.editDialog
                    .findViewById(R.id.jump_mode_info_right);
            TextView intervalInfoRight = service.editDialog
                    .findViewById(R.id.interval_info_right);
            TextView timeInfoRight = service.editDialog
                    .findViewById(R.id.time_info_right);
            timesInfoRight.setText("点击次数");
            intervalInfoRight.setText("点击间隔");
            timeInfoRight.setText("点击时间");

            TextView loopTimesInfo = service.editDialog
                    .findViewById(R.id.loop_times_info);
            TextView loopTimesInfo2 = service.editDialog
                    .findViewById(R.id.loop_times_info2);
            RelativeLayout layout10 = service.editDialog
                    .findViewById(R.id.layout10);
            loopTimesInfo.setVisibility(View.GONE);
            loopTimesInfo2.setVisibility(View.GONE);
            layout10.setVisibility(View.GONE);

            RelativeLayout relativeLayout4 = service.editDialog
                    .findViewById(R.id.relativeLayout4);
            relativeLayout4.setVisibility(View.GONE);
            RelativeLayout timeLayout = service.editDialog
                    .findViewById(R.id.time_layout);
            timeLayout.setVisibility(View.VISIBLE);

            RecordingService.markModified(service);
        }
        dialog.dismiss();
    }
}
