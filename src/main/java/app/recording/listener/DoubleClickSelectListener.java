/*
 * Switches the point editor to double-tap mode when that option is picked in the gesture chooser.
 * It works on two dialogs: service.editDialog, the editor it rewrites, and dialog, the chooser it
 * closes. When the editor is showing and RecordingService.checkAuthorization returns true, the
 * click retitles the editor, stores gesture type 5 and a valid gesture time on the bean,
 * reconfigures hints and layouts, and calls RecordingService.markModified. The chooser is
 * dismissed whether or not the editor was updated.
 */
package app.recording.listener;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

import common.util.StringHelper;

public class DoubleClickSelectListener implements View.OnClickListener {
    public final RecordingService service;
    public final PointBean bean;
    /**
     * The chooser dialog that created this listener; it is closed at the end of every click.
     */
    public final Dialog dialog;

    public DoubleClickSelectListener(RecordingService service, PointBean bean, Dialog dialog) {
        this.service = service;
        this.bean = bean;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // All three conditions must hold before the editor is touched: findViewById on a null
        // editDialog would throw, and checkAuthorization comes last, so it is only consulted while
        // the editor is open.
        if (this.service.editDialog != null && this.service.editDialog.isShowing() &&
                RecordingService.checkAuthorization(this.service, 0)) {
            TextView modeTitle = this.service.editDialog.findViewById(R.id.mode_title_text);
            modeTitle.setText("双击");
            ImageView changeGestureMode = this.service.editDialog.findViewById(R.id.change_gesture_mode);
            changeGestureMode.setVisibility(View.VISIBLE);
            this.bean.setGestureType(5);

            TextView gestureTimeBtn10 = this.service.editDialog.findViewById(R.id.gesture_time_10);
            TextView gestureTimeBtn20 = this.service.editDialog.findViewById(R.id.gesture_time_20);
            TextView gestureTimeBtn40 = this.service.editDialog.findViewById(R.id.gesture_time_40);

            // Selects the button matching the bean's stored gesture time with white text and the
            // other two with black. Only 10, 20 and 40 have buttons; any other value, for example
            // 15 or 0, takes the last branch, which resets it to 20 so the bean and the
            // highlighted button agree.
            if (this.bean.getGestureTime() == 10) {
                gestureTimeBtn10.setSelected(true);
                gestureTimeBtn20.setSelected(false);
                gestureTimeBtn40.setSelected(false);
                StringHelper.setTextColor(this.service, R.color.white, gestureTimeBtn10);
                StringHelper.setTextColor(this.service, R.color.black, gestureTimeBtn20);
                StringHelper.setTextColor(this.service, R.color.black, gestureTimeBtn40);
            } else if (this.bean.getGestureTime() == 20) {
                gestureTimeBtn10.setSelected(false);
                gestureTimeBtn20.setSelected(true);
                gestureTimeBtn40.setSelected(false);
                StringHelper.setTextColor(this.service, R.color.black, gestureTimeBtn10);
                StringHelper.setTextColor(this.service, R.color.white, gestureTimeBtn20);
                StringHelper.setTextColor(this.service, R.color.black, gestureTimeBtn40);
            } else if (this.bean.getGestureTime() == 40) {
                gestureTimeBtn10.setSelected(false);
                gestureTimeBtn20.setSelected(false);
                gestureTimeBtn40.setSelected(true);
                StringHelper.setTextColor(this.service, R.color.black, gestureTimeBtn10);
                StringHelper.setTextColor(this.service, R.color.black, gestureTimeBtn20);
                StringHelper.setTextColor(this.service, R.color.white, gestureTimeBtn40);
            } else {
                this.bean.setGestureTime(20);
                gestureTimeBtn10.setSelected(false);
                gestureTimeBtn20.setSelected(true);
                gestureTimeBtn40.setSelected(false);
                StringHelper.setTextColor(this.service, R.color.black, gestureTimeBtn10);
                StringHelper.setTextColor(this.service, R.color.white, gestureTimeBtn20);
                StringHelper.setTextColor(this.service, R.color.black, gestureTimeBtn40);
            }

            TextView dialogHint1 = this.service.editDialog.findViewById(R.id.dialog_hint_1);
            dialogHint1.setText("即每x时间双击1次，决定了多次双击间隔时间，数值越小，多次双击间间隔越短");
            TextView dialogHint2 = this.service.editDialog.findViewById(R.id.dialog_hint_2);
            dialogHint2.setText("当前触发点连续双击多少次，默认为1次");
            // Both extra rows are hidden in this mode, while the multi-point click mode shows the
            // first one.
            LinearLayout LinearLayout1 = this.service.editDialog.findViewById(R.id.linear_layout_1);
            LinearLayout LinearLayout2 = this.service.editDialog.findViewById(R.id.linear_layout_2);
            LinearLayout1.setVisibility(View.GONE);
            LinearLayout2.setVisibility(View.GONE);
            TextView gestureTitleText1 = this.service.editDialog.findViewById(R.id.gesture_title_text_1);
            TextView gestureTitleText2 = this.service.editDialog.findViewById(R.id.gesture_title_text_2);
            gestureTitleText1.setText("双击次数");
            gestureTitleText2.setText("双击间隔");

            TextView Line=this.service.editDialog.findViewById(R.id.Line);
            TextView Line2=this.service.editDialog.findViewById(R.id.Line2);

            RelativeLayout multiModes = this.service.editDialog.findViewById(R.id.multi_modes);
            RelativeLayout modeList = this.service.editDialog.findViewById(R.id.mode_list);
            RelativeLayout multiGestureLayout = this.service.editDialog.findViewById(R.id.multi_gesture_layout);

            // 显示双击时间选项，隐藏多点相关布局
            modeList.setVisibility(View.VISIBLE);
            // MultiPointSelectListener does the reverse of these visibility changes, so each mode
            // sets all of these views itself rather than relying on what the previous mode left.
            multiGestureLayout.setVisibility(View.GONE);

            // The divider lines and the multi-point sub-mode buttons belong to the multi-point
            // section and are hidden with it.
            Line.setVisibility(View.GONE);
            Line2.setVisibility(View.GONE);
            multiModes.setVisibility(View.GONE);

            // Reached only when the guard passed, after the bean and the editor were changed.
            RecordingService.markModified(this.service);
        }
        this.dialog.dismiss();
    }
}
