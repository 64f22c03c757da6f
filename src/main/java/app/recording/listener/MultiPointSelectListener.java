/*
 * Switches the point editor to multi-point mode when that option is picked in the gesture chooser.
 * Under the same guard as the double-tap listener (editor showing and checkAuthorization true), it
 * stores gesture type 4 on the bean, then fills titles, hints and the time field according to the
 * bean's multi-point sub-mode. It also hides the gesture time list and shows the multi-point
 * section. The chooser dialog is dismissed after every click, even when the guard fails.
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

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

import app.filter.RangeInputFilter;
import common.util.StringHelper;

public class MultiPointSelectListener implements View.OnClickListener {
    public final RecordingService service;
    public final PointBean bean;
    public final Dialog dialog;

    public MultiPointSelectListener(RecordingService service, PointBean bean, Dialog dialog) {
        this.service = service;
        this.bean = bean;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.service.editDialog != null && this.service.editDialog.isShowing() &&
                RecordingService.checkAuthorization(this.service, 0)) {
            TextView modeTitle = this.service.editDialog.findViewById(R.id.mode_title_text);

            ImageView changeGestureMode = this.service.editDialog.findViewById(R.id.change_gesture_mode);
            changeGestureMode.setVisibility(View.VISIBLE);
            modeTitle.setText("多点");
            // Both sub-modes reuse this time field; which bean field it shows and which range it
            // accepts are set in the branches below.
            EditText timeEdit = this.service.editDialog.findViewById(R.id.gesture_time_edit);
            this.bean.setGestureType(4);

            TextView dialogHint1 = this.service.editDialog.findViewById(R.id.dialog_hint_1);
            TextView dialogHint2 = this.service.editDialog.findViewById(R.id.dialog_hint_2);
            TextView dialogHint3 = this.service.editDialog.findViewById(R.id.dialog_hint_3);
            LinearLayout LinearLayout1 = this.service.editDialog.findViewById(R.id.linear_layout_1);
            LinearLayout LinearLayout2 = this.service.editDialog.findViewById(R.id.linear_layout_2);
            TextView gestureTitleText1 = this.service.editDialog.findViewById(R.id.gesture_title_text_1);
            TextView gestureTitleText2 = this.service.editDialog.findViewById(R.id.gesture_title_text_2);
            TextView gestureTitleText3 = this.service.editDialog.findViewById(R.id.gesture_title_text_3);

            TextView Line=this.service.editDialog.findViewById(R.id.Line);
            TextView Line2=this.service.editDialog.findViewById(R.id.Line2);

            RelativeLayout multiModes = this.service.editDialog.findViewById(R.id.multi_modes);

                /*
                多点手势模式：
                1为多点点击
                2为多点长按
                 */
            TextView longpressBtn = this.service.editDialog.findViewById(R.id.longpress_btn);
            TextView singleClickBtn = this.service.editDialog.findViewById(R.id.singleclick_btn);
            // Sub-mode 1 (click) highlights the click button and loads GestureTime with a 1 to 500
            // range; sub-mode 2 (long press) highlights the long-press button and loads
            // LongPressTime with a 1 to 60000 range. Any other value matches neither branch, so
            // the buttons, titles, hints, rows and time field keep what they showed before.
            if (this.bean.getMultipointGestureType() == 1) {
                singleClickBtn.setSelected(true);
                longpressBtn.setSelected(false);
                StringHelper.setTextColor(this.service, R.color.white, singleClickBtn);
                longpressBtn.setTextColor(this.service.getResources().getColor(R.color.black));


                gestureTitleText1.setText("多点点击次数");
                gestureTitleText2.setText("多点点击间隔");
                gestureTitleText3.setText("多点点击时间");

                dialogHint2.setText("当前触发点连续点击多少次，默认为1次");
                dialogHint1.setText("即每x时间点击1次，决定了多次点击间隔时间，数值越小，多次点击间间隔越短");
                dialogHint3.setText("即点击执行1次的持续时间「点击默认1ms，上限为500ms」");
                // Only the click sub-mode shows the first extra row.
                LinearLayout1.setVisibility(View.VISIBLE);
                LinearLayout2.setVisibility(View.GONE);

                // setFilters replaces the whole filter array, so the range set by the other
                // sub-mode does not linger on the field.
                timeEdit.setFilters(new InputFilter[]{new RangeInputFilter(1, 500)});
                timeEdit.setText(String.valueOf(this.bean.GestureTime));
            } else if (this.bean.getMultipointGestureType() == 2) {
                singleClickBtn.setSelected(false);
                longpressBtn.setSelected(true);
                StringHelper.setTextColor(this.service, R.color.black, singleClickBtn);
                longpressBtn.setTextColor(this.service.getResources().getColor(R.color.white));

                gestureTitleText1.setText("多点长按次数");
                gestureTitleText2.setText("多点长按间隔");
                gestureTitleText3.setText("多点长按时间");

                dialogHint2.setText("当前触发点连续长按多少次，默认为1次");
                dialogHint1.setText("即每x时间长按1次，决定了多次长按间隔时间，数值越小，多次长按间间隔越短");
                dialogHint3.setText("即长按执行1次的持续时间「长按默认1000ms，最小时间为300ms，最大时间为60000ms」");
                LinearLayout1.setVisibility(View.GONE);
                LinearLayout2.setVisibility(View.GONE);

                // Long-press durations use their own bean field, LongPressTime, so switching
                // sub-modes does not overwrite the stored click duration.
                timeEdit.setFilters(new InputFilter[]{new RangeInputFilter(1, 60000)});
                timeEdit.setText(String.valueOf(this.bean.LongPressTime));
            }

            // The gesture time list used by double-tap mode is hidden, and the multi-point section
            // with its dividers and sub-mode buttons is shown, the reverse of
            // DoubleClickSelectListener.
            RelativeLayout modeList = this.service.editDialog.findViewById(R.id.mode_list);
            modeList.setVisibility(View.GONE);

            RelativeLayout multiGestureLayout = this.service.editDialog.findViewById(R.id.multi_gesture_layout);
            multiGestureLayout.setVisibility(View.VISIBLE);

            Line.setVisibility(View.VISIBLE);
            Line2.setVisibility(View.VISIBLE);
            multiModes.setVisibility(View.VISIBLE);

            // Reached only when the guard passed, after the bean's gesture type changed.
            RecordingService.markModified(this.service);
        }
        this.dialog.dismiss();
    }
}
