/*
 * Switches the point editor into long-press mode when that entry of the gesture-type dropdown is
 * chosen. Only while the service's edit dialog is showing does it first ask
 * RecordingService.checkAuthorization. On success it rewrites the dialog's labels and hints, hides
 * the interval, count and loop rows, and loads the point's long-press time under a 1 to 60000
 * limit. It then stores gesture type 2 and flags the change. On failure it closes the whole edit
 * dialog. The dropdown dialog is dismissed on every path.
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
 * Called when user taps the "长按" option in the gesture-type picker.
 * <p>
 * Shows the long-press configuration inputs (time, interval, count) and
 * hides irrelevant fields. Without authorization the edit dialog is closed.
 * </p>
 */
public class LongPressSelectListener implements View.OnClickListener {

    private final RecordingService service;
    /**
     * The point being edited. It supplies the long-press time and receives the new gesture type.
     */
    private final PointBean bean;
    /**
     * The dropdown popup itself, dismissed at the end of every click.
     */
    private final Dialog dialog;

    public LongPressSelectListener(RecordingService service,
                                   PointBean bean,
                                   Dialog dialog) {
        this.service = service;
        this.bean    = bean;
        this.dialog  = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no edit dialog, or one already hidden, the authorization check is skipped entirely.
        if (service.editDialog != null && service.editDialog.isShowing()) {
            // Check authorization before proceeding
            boolean authorized = RecordingService.checkAuthorization(service, 0);

            // A failed check closes the edit dialog itself, not just the dropdown. The swipe
            // listener, in the same case, leaves the edit dialog open.
            if (authorized) {
                // Change gesture type name in the dropdown display
                TextView recordingText = service.editDialog
                        .findViewById(R.id.action_recording_text);
                recordingText.setText("长按");

                // Show dropdown arrow indicator
                ImageView dropDown = service.editDialog
                        .findViewById(R.id.drop_down2);
                // Unlike tap mode, the arrow beside the mode name stays visible for long press.
                dropDown.setVisibility(View.VISIBLE);

                // Find all necessary views
                final EditText gestureTime    = service.editDialog
                        .findViewById(R.id.gesture_time);
                TextView timeInfo             = service.editDialog
                        .findViewById(R.id.time_info);
                LinearLayout intervalLayout   = service.editDialog
                        .findViewById(R.id.interval_layout);
                LinearLayout timesLayout      = service.editDialog
                        .findViewById(R.id.times_layout);
                TextView intervalInfo         = service.editDialog
                        .findViewById(R.id.interval_info);
                TextView timesInfo            = service.editDialog
                        .findViewById(R.id.jump_mode_info);

                // Neither of these option rows is used for long press
                intervalLayout.setVisibility(View.GONE);
                // Tap mode keeps the interval row and swipe keeps the count row, so long press is
                // the only mode that shows neither.
                timesLayout.setVisibility(View.GONE);

                // Set up the description text
                timeInfo.setText("即「长按」执行1次的持续时间，「长按」默认「1000」ms，最小时间为300ms,最大时间为60000ms");
                intervalInfo.setText("即每x时间长按1次，决定了多次长按的间隔时间，数值越小，多次长按间隔越短");
                timesInfo.setText("当前触发点连续长按多少次，默认为1次");

                // Apply range input filter
                gestureTime.setFilters(new InputFilter[]{
                        new RangeInputFilter(1, 60000)
                });
                // Written after the filter is installed, so the stored long-press time passes
                // through RangeInputFilter when set. The tap listener instead writes its value
                // before installing its filter.
                gestureTime.setText(bean.getLongPressTime() + "");

                // Record the gesture type in the bean (2 = long press)
                bean.setGestureType(2);

                // Update the field labels
                TextView timesInfoRight   = service.editDialog
                        .findViewById(R.id.jump_mode_info_right);
                TextView intervalInfoRight = service.editDialog
                        .findViewById(R.id.interval_info_right);
                TextView timeInfoRight    = service.editDialog
                        .findViewById(R.id.time_info_right);
                timesInfoRight.setText("长按次数");
                intervalInfoRight.setText("长按间隔");
                timeInfoRight.setText("长按时间");

                // Hide the unused rows
                TextView loopTimesInfo = service.editDialog
                        .findViewById(R.id.loop_times_info);
                TextView loopTimesInfo2 = service.editDialog
                        .findViewById(R.id.loop_times_info2);
                RelativeLayout layout10 = service.editDialog
                        .findViewById(R.id.layout10);
                loopTimesInfo.setVisibility(View.GONE);
                loopTimesInfo2.setVisibility(View.GONE);
                layout10.setVisibility(View.GONE);

                // Hide relativeLayout4, show the time row
                RelativeLayout relativeLayout4 = service.editDialog
                        .findViewById(R.id.relativeLayout4);
                relativeLayout4.setVisibility(View.GONE);
                RelativeLayout timeLayout = service.editDialog
                        .findViewById(R.id.time_layout);
                timeLayout.setVisibility(View.VISIBLE);

                // Runs only on the authorized path, after every view and the bean have been
                // updated.
                RecordingService.markModified(service);
            } else {
                service.editDialog.dismiss();
            }
        }
        // Runs whether or not the edit dialog was showing and whether or not the check passed.
        dialog.dismiss();
    }
}
