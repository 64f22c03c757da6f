/*
 * Switches the shared point-settings form into long-press mode. It selects and highlights the
 * long-press tab, relabels the three fields and their hints for long presses, and hides both the
 * options and range blocks. It then limits the value input to 1–60000 and shows the point's
 * LongPressTime. It mirrors ClickTabListener over the same views, and each listener undoes the
 * other's labels, visibility, filter and shown value.
 */
package app.recording.listener;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.StringHelper;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.service.RecordingService;
import app.filter.RangeInputFilter;

public class LongPressTabListener implements View.OnClickListener {
    public final RecordingService service;
    public final TextView longPressTab, clickTab;
    public final TextView countLabel, intervalLabel, durationLabel;
    public final TextView triggerHint, intervalHint, durationHint;
    public final LinearLayout optionsLayout, rangeLayout;
    public final EditText valueInput;
    public final PointBean pointBean;

    public LongPressTabListener(
            RecordingService service,
            TextView longPressTab,
            TextView clickTab,
            TextView countLabel,
            TextView intervalLabel,
            TextView durationLabel,
            TextView triggerHint,
            TextView intervalHint,
            TextView durationHint,
            LinearLayout optionsLayout,
            LinearLayout rangeLayout,
            EditText valueInput,
            PointBean pointBean
    ) {
        this.service = service;
        this.longPressTab = longPressTab;
        this.clickTab = clickTab;
        this.countLabel = countLabel;
        this.intervalLabel = intervalLabel;
        this.durationLabel = durationLabel;
        this.triggerHint = triggerHint;
        this.intervalHint = intervalHint;
        this.durationHint = durationHint;
        this.optionsLayout = optionsLayout;
        this.rangeLayout = rangeLayout;
        this.valueInput = valueInput;
        this.pointBean = pointBean;
    }

    @Override
    public void onClick(View v) {
        // Selection and color are swapped together so that only the long-press tab looks active.
        longPressTab.setSelected(true);
        clickTab.setSelected(false);
        StringHelper.setTextColor(service, R.color.color00b5ff,longPressTab);
        StringHelper.setTextColor(service, R.color.black_text_color,clickTab);

        // 设置长按模式的文案
        countLabel.setText("多点长按次数");
        intervalLabel.setText("多点长按间隔");
        durationLabel.setText("多点长按时间");

        triggerHint.setText("当前触发点连续长按多少次，默认为1次");
        intervalHint.setText("即每x时间长按1次，决定了多次长按间隔时间，数值越小，多次长按间间隔越短");
        // This hint is display text only; the numeric limit the input enforces comes from the
        // filter set below.
        durationHint.setText("即长按执行1次的持续时间「长按默认1000ms，最小时间为300ms，最大时间为60000ms」");

        // 更新布局显示和输入框约束
        optionsLayout.setVisibility(View.GONE);
        // Both blocks are hidden here, while click mode shows optionsLayout, so switching tabs
        // toggles that block.
        rangeLayout.setVisibility(View.GONE);
        // Replacing the filter array drops the click tab's 1–500 limit. The upper bound of 60000
        // matches the maximum the hint states.
        valueInput.setFilters(new InputFilter[]{
                new RangeInputFilter(1, 60000)
        });

        // 显示当前值
        valueInput.setText(String.valueOf(pointBean.LongPressTime));
    }
}
