/*
 * Opens the full-screen gesture chooser for one point from inside the recording service. A click
 * inflates the portrait or landscape layout, wraps it in a non-cancelable overlay dialog and shows
 * it. It then attaches one listener per gesture option, each given the same service, bean and
 * dialog, so the choice applies to this bean and the chooser can close itself. The cancel icon
 * only dismisses the dialog.
 */
package app.recording.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.service.RecordingService;

import common.util.StringHelper;

public class ShowGestureDialogListener implements View.OnClickListener {
    public final RecordingService service;
    public final PointBean bean;

    public ShowGestureDialogListener(RecordingService service, PointBean bean) {
        this.service = service;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        View layout;

        // Any orientation value other than landscape, including undefined, gets the portrait
        // layout.
        if (service.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏布局
            layout = StringHelper.inflateLayout(service, R.layout.gesture_dialog_land, null);
        } else {
            // 竖屏布局
            layout = StringHelper.inflateLayout(service, R.layout.gesture_dialog, null);
        }

        // 获取WindowManager
        if (service.windowManager == null) {
            // Created lazily and stored on the service, so later code that reads
            // service.windowManager finds it set.
            service.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        }

        // 创建全屏Dialog
        Dialog fullScreenDialog = new Dialog(service.getApplicationContext(), R.style.MyDialogStyle);
        // MATCH_PARENT for width and height, so the dialog fills the screen.
        fullScreenDialog.setContentView(layout, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        // A dialog built from a service context has no activity window to attach to, so it needs
        // an overlay window type. From Android 8.0, apps can no longer use TYPE_SYSTEM_ALERT and
        // use TYPE_APPLICATION_OVERLAY, while older versions use TYPE_SYSTEM_ALERT. Both require
        // the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fullScreenDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            fullScreenDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Back presses and outside touches do not close the chooser; it is closed through the
        // listeners attached below.
        fullScreenDialog.setCancelable(false);
        fullScreenDialog.setCanceledOnTouchOutside(false);
        // 显示弹窗
        fullScreenDialog.show();

        // 查找各手势选项
        RelativeLayout longPress = layout.findViewById(R.id.long_press);
        LinearLayout clickLayout = layout.findViewById(R.id.click_mode);
        RelativeLayout swipeLayout = layout.findViewById(R.id.swipe_layout);
        RelativeLayout multiClickLayout = layout.findViewById(R.id.multi_click_layout);
        RelativeLayout doubleTapLayout = layout.findViewById(R.id.double_tap_layout);

        // 设置点击监听器
        longPress.setOnClickListener(new LongPressSelectListener(service, bean, fullScreenDialog));
        clickLayout.setOnClickListener(new ClickModeListener(service, bean, fullScreenDialog));
        swipeLayout.setOnClickListener(new SwipeModeListener(service, bean, fullScreenDialog));
        multiClickLayout.setOnClickListener(new MultiPointSelectListener(service, bean, fullScreenDialog));
        doubleTapLayout.setOnClickListener(new DoubleClickSelectListener(service, bean, fullScreenDialog));

        // 点击取消图标关闭弹窗
        ImageView cancel = layout.findViewById(R.id.cancel_icon);
        cancel.setOnClickListener(new DialogDismissListener(service, fullScreenDialog));
    }
}
