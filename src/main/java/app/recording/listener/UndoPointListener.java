/*
 * Undoes the most recently recorded point of the current project and refreshes the overlay to
 * match. A click with at least one point shows a tip naming the removed point, removes the last
 * point through RecordingService and updates the visible point range and the fading of the last
 * points. It then re-adds the overlay windows and removes the tip after 600 ms. The service's
 * point list, range fields and window manager are shared with the rest of the recording code and
 * are changed in place.
 */
package app.recording.listener;

import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.service.RecordingService;

import common.util.StringHelper;

public class UndoPointListener implements View.OnClickListener {
    public final RecordingService service;
    public final TextView tipText;
    public final View tipView;
    public final WindowManager.LayoutParams params;

    public UndoPointListener(RecordingService service, TextView tipText, View tipView, WindowManager.LayoutParams params) {
        this.service = service;
        this.tipText = tipText;
        this.tipView = tipView;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        // 检查是否有触发点可以撤销
        if (this.service.currentProject.Points != null && this.service.currentProject.Points.size() != 0) {
            // 显示撤销提示
            this.tipText.setText(StringHelper.newBuilder("已撤销「触发点")
                    .append(this.service.currentProject.Points.size()).append("」").toString());
            // 删除最后一个触发点
            RecordingService.removePoint(this.service, this.service.currentProject.Points.size() - 1);
            // 显示撤销提示框
            if (this.tipView.getParent() == null) {
                // The tip text was built from the size before removal, so with 3 points it names
                // point 3, the one just removed. The tip is added only when it is not already
                // attached, because adding an attached view again throws.
                this.service.windowManager.addView(this.tipView, this.params);
            }
            // 更新触发点显示
            if (this.service.currentProject.Points != null && this.service.currentProject.Points.size() > 0) {
                // When more points remain than maxPoints, the list scrolls to the end and only the
                // last maxPoints are refreshed: with 8 left and maxPoints 5, views 3 to 7 are
                // refreshed, and firstVisiblePosition and endIndex become 3 and 7. Otherwise all
                // remaining points are shown from 0.
                if (this.service.currentProject.Points.size() > this.service.maxPoints) {
                    // 滚动到最后一个触发点位置
                    this.service.pointList.scrollToPosition(this.service.currentProject.Points.size() - 1);
                    this.service.refreshFloatViews(this.service.currentProject.Points.size() - this.service.maxPoints, this.service.currentProject.Points.size() - 1);
                    this.service.firstVisiblePosition = this.service.currentProject.Points.size() - this.service.maxPoints;
                    this.service.endIndex = this.service.currentProject.Points.size() - 1;
                } else {
                    this.service.refreshFloatViews(0, this.service.currentProject.Points.size() - 1);
                    this.service.firstVisiblePosition = 0;
                    this.service.endIndex = this.service.currentProject.Points.size() - 1;
                }
            }

            // 更新触发点透明度以显示当前激活状态
            for (int i = 0; i < this.service.currentProject.Points.size(); ++i) {
                // Fades points by distance from the end: the last gets alpha 1.0, the second-last
                // 0.7 only when more than 2 remain, the third-last 0.4 only when more than 3
                // remain, and all others 0.1. With 3 points, indices 2, 1 and 0 get 1.0, 0.7 and
                // 0.1.
                PointBean p = this.service.currentProject.Points.get(i);
                if (p != null) {
                    if (i == this.service.currentProject.Points.size() - 1) {
                        if (p.FloatView != null) p.FloatView.setAlpha(1.0F);
                        if (p.FloatView1 != null) p.FloatView1.setAlpha(1.0F);
                        if (p.CustomBgView != null) p.CustomBgView.setAlpha(1.0F);
                    } else if (this.service.currentProject.Points.size() > 2 && i == this.service.currentProject.Points.size() - 2) {
                        if (p.FloatView != null) p.FloatView.setAlpha(0.7F);
                        if (p.FloatView1 != null) p.FloatView1.setAlpha(0.7F);
                        if (p.CustomBgView != null) p.CustomBgView.setAlpha(0.7F);
                    } else if (this.service.currentProject.Points.size() > 3 && i == this.service.currentProject.Points.size() - 3) {
                        if (p.FloatView != null) p.FloatView.setAlpha(0.4F);
                        if (p.FloatView1 != null) p.FloatView1.setAlpha(0.4F);
                        if (p.CustomBgView != null) p.CustomBgView.setAlpha(0.4F);
                    } else {
                        if (p.FloatView != null) p.FloatView.setAlpha(0.1F);
                        if (p.FloatView1 != null) p.FloatView1.setAlpha(0.1F);
                        if (p.CustomBgView != null) p.CustomBgView.setAlpha(0.1F);
                    }
                }
            }

            // 重新添加悬浮视图
            this.service.windowManager.removeView(this.service.backgroundView);
            // The panel is only removed and re-added while panelHidden is false; the background is
            // taken out first and added back last with floatParams.
            if (!this.service.panelHidden) {
                this.service.windowManager.removeView(this.service.panelView);
                this.service.windowManager.addView(this.service.panelView, this.service.dialogLayoutParams);
            }
            this.service.windowManager.addView(this.service.backgroundView, this.service.floatParams);

            // 设置自动隐藏撤销提示
            (new CountDownTimer(600L, 1000L) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // The parent check skips removal when the tip is already gone, for example
                    // when two undos run within 600 ms and the first timer has removed it.
                    if (UndoPointListener.this.tipView.getParent() != null) {
                        UndoPointListener.this.service.windowManager.removeView(UndoPointListener.this.tipView);
                    }
                }
            }).start();
        }
    }
}
