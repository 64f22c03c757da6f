/*
 * Switches the shared point-settings form into click mode. It selects and highlights the click
 * tab, relabels the three fields and their hints for clicks, shows the options block and hides the
 * range block. It then limits the value input to 1–500 and fills it with the point's GestureTime.
 * LongPressTabListener drives the same views into long-press mode, so both listeners must be given
 * the same view instances for the tabs to switch each other back.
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

public class ClickTabListener implements View.OnClickListener {
    public final RecordingService service;
    public final TextView longPressTab, clickTab;
    public final TextView countLabel, intervalLabel, durationLabel;
    public final TextView triggerHint, intervalHint, durationHint;
    public final LinearLayout optionsLayout, rangeLayout;
    public final EditText valueInput;
    public final PointBean pointBean;

    public ClickTabListener(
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
        // Selection state and text color are both swapped so that only one tab looks active; the
        // color comes from a resource id, resolved through StringHelper with the service as the
        // context.
        longPressTab.setSelected(false);
        clickTab.setSelected(true);
        StringHelper.setTextColor(service, R.color.color00b5ff,clickTab);
        StringHelper.setTextColor(service, R.color.black_text_color,longPressTab);

        // 设置点击模式的文案
        countLabel.setText("多点点击次数");
        intervalLabel.setText("多点点击间隔");
        durationLabel.setText("多点点击时间");

        triggerHint.setText("当前触发点连续点击多少次，默认为1次");
        intervalHint.setText("即每x时间点击1次，决定了多次点击间隔时间，数值越小，多次点击间间隔越短");
        durationHint.setText("即点击执行1次的持续时间「点击默认1ms，上限为500ms」");

        // 更新布局显示和输入框约束
        optionsLayout.setVisibility(View.VISIBLE);
        // Click mode shows the options block and long-press mode hides it; both modes hide the
        // range block.
        rangeLayout.setVisibility(View.GONE);
        // setFilters replaces the whole filter array, so the long-press tab's 1–60000 limit stops
        // applying after this click.
        valueInput.setFilters(new InputFilter[]{
                new RangeInputFilter(1, 500)
        });

        // 显示当前值
        valueInput.setText(String.valueOf(pointBean.GestureTime));
    }
}
