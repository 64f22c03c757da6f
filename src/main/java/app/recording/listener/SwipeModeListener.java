/*
 * Switches the point editor into swipe mode when that entry of the gesture-type dropdown is
 * chosen. The work happens only if the service's edit dialog is showing and
 * RecordingService.checkAuthorization passes. It then rewrites labels and hints, shows the count
 * row while hiding the interval and loop rows, and loads the point's slide time under a 1 to 60000
 * limit. Finally it stores gesture type 3 and flags the change. The dropdown dialog is dismissed
 * in every case, and a failed check leaves the edit dialog open and unchanged.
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
 * Swipe-gesture mode selection listener for the gesture-mode dropdown.
 * <p>
 * Configures inputs for a swipe gesture (1 ms to 60000 ms).
 * Requires authorization before proceeding.
 * </p>
 */
public class SwipeModeListener implements View.OnClickListener {

    private final RecordingService service;
    private final Dialog dialog;
    /**
     * The point being edited. It supplies the slide time and receives gesture type 3.
     */
    private final PointBean bean;

    public SwipeModeListener(RecordingService service,
                             PointBean bean,
                             Dialog dialog) {
        this.service = service;
        this.bean    = bean;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View v) {
        // Because of short-circuit evaluation, the authorization check runs only when the edit
        // dialog exists and is showing.
        if (service.editDialog != null && service.editDialog.isShowing()
                && RecordingService.checkAuthorization(service, 0)) {

            TextView recordingText = service.editDialog
                    .findViewById(R.id.action_recording_text);
            recordingText.setText("滑动");

            ImageView dropDown2 = service.editDialog
                    .findViewById(R.id.drop_down2);
            // The arrow beside the mode name is shown, as in long-press mode.
            dropDown2.setVisibility(View.VISIBLE);

            final EditText gestureTime = service.editDialog
                    .findViewById(R.id.gesture_time);
            gestureTime.setFilters(new InputFilter[]{
                    new RangeInputFilter(1, 60000)
            });
            // A slide time of zero or less falls back to the text "300": a stored 0 shows 300, and
            // a stored 450 shows 450. Only the field changes; the bean's slide time is left as it
            // was. The text passes through the filter just installed.
            gestureTime.setText(bean.getSlideTime() > 0
                    ? bean.getSlideTime() + ""
                    : "300");
            // 3 = swipe
            bean.setGestureType(3);

            TextView timeInfo = service.editDialog
                    .findViewById(R.id.time_info);
            timeInfo.setText("即滑动执行1次的持续时间，滑动默认300ms");

            TextView intervalInfo = service.editDialog
                    .findViewById(R.id.interval_info);
            intervalInfo.setText("即每x时间滑动1次，决定了多次滑动的间隔时间，数值越小，多次滑动间隔越短");

            TextView timesInfo = service.editDialog
                    .findViewById(R.id.jump_mode_info);
            timesInfo.setText("当前触发点连续滑动多少次，默认为1次");

            LinearLayout intervalLayout = service.editDialog
                    .findViewById(R.id.interval_layout);
            LinearLayout timesLayout = service.editDialog
                    .findViewById(R.id.times_layout);
            intervalLayout.setVisibility(View.GONE);
            // Swipe is the only mode that shows the count row; tap shows the interval row instead,
            // and long press shows neither.
            timesLayout.setVisibility(View.VISIBLE);

            TextView timesInfoRight = service.editDialog
                    .findViewById(R.id.jump_mode_info_right);
            TextView intervalInfoRight = service.editDialog
                    .findViewById(R.id.interval_info_right);
            TextView timeInfoRight = service.editDialog
                    .findViewById(R.id.time_info_right);
            timesInfoRight.setText("滑动次数");
            intervalInfoRight.setText("滑动间隔");
            timeInfoRight.setText("滑动时间");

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
        // Dismissed on every path, including a failed authorization check.
        dialog.dismiss();
    }
}
