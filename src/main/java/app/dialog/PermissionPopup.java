/*
 * Full-screen popup that shows whether the accessibility service and the overlay permission are
 * granted, and links to the settings screen for each. The constructor inflates the layout, sets
 * each status row once and binds the click handlers. refreshStatus re-runs the same two checks so
 * the rows can be updated after the user changes settings. For each permission, a clickable text
 * row is shown while it is missing and an icon is shown once it is granted.
 */
package app.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.ArticleActivity;
import com.torsatra.shudaxia.service.AutoClickService;

import app.filter.AccessibilityUtils;
import base.util.AppUtils;

/**
 * 类名：PermissionPopup
 * 描述：没有打开本app的悬浮权限的提醒弹框
 */
public class PermissionPopup extends PopupWindow {
    public AppCompatActivity activity;
    public View rootView;

    public TextView hadOpenAccessibility;
    public ImageView openAccessibilityIcon;
    public TextView hadOpen;
    public ImageView hadOpenIcon;

    /**
     * The context must be an AppCompatActivity, because it is cast here and later used to start
     * activities, one of them for a result.
     */
    public PermissionPopup(Context context) {
        super(context);
        activity = (AppCompatActivity) context;
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_permission, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the full screen height from AppUtils and width matches the parent, so the
        // background drawable covers the whole screen around the content.
        setHeight(AppUtils.getScreenHeight(context));
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));

        hadOpenAccessibility = rootView.findViewById(R.id.tv_hadOpenAccessibility);
        openAccessibilityIcon = rootView.findViewById(R.id.iv_openAccessibilityIcon);
        hadOpen = rootView.findViewById(R.id.tv_hadOpen);
        hadOpenIcon = rootView.findViewById(R.id.iv_hadOpenIcon);
        TextView tv_overLayHelp = rootView.findViewById(R.id.tv_overLayHelp);

        LinearLayout popLayout = (LinearLayout) rootView.findViewById(R.id.pop_layout);
        // This empty listener consumes taps on the content area, so they never reach rootView's
        // listener and never close the popup.
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击弹框内容区域,不处理
            }
        });
        //点击弹框区域消失弹框
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the area outside the content is treated as giving up: it shows a
                // failure toast and dismisses the popup.
                Toast.makeText(activity, "权限获取失败，请尝试重新开启或联系客服", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        //判断辅助功能权限是否已获取
        final String mAService = activity.getPackageName() + "/" + AutoClickService.class.getCanonicalName();
        // The service id passed here is the package name, a slash, and AutoClickService's
        // canonical class name.
        boolean enableService = AccessibilityUtils.isAccessibilityServiceEnabled(activity, mAService);
        if (!enableService) {
            hadOpenAccessibility.setVisibility(View.VISIBLE);
            openAccessibilityIcon.setVisibility(View.GONE);
        } else {
            hadOpenAccessibility.setVisibility(View.GONE);
            openAccessibilityIcon.setVisibility(View.VISIBLE);
        }

        //判断悬浮权限是否已获取
        boolean permission = AccessibilityUtils.hasOverlayPermission(context);
        if (!permission) {
            hadOpen.setVisibility(View.VISIBLE);
            hadOpenIcon.setVisibility(View.GONE);
        } else {
            hadOpen.setVisibility(View.GONE);
            hadOpenIcon.setVisibility(View.VISIBLE);
        }

        //授权本app的应用后台显示上层悬浮窗权限点击事件监听
        hadOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SensorsDataAPI.sharedInstance().track("hadManageOverlay");//埋点--触发打开悬浮窗权限的事件
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // The package URI opens this app's own entry on the overlay permission screen.
                    // The result returns to the activity's onActivityResult with request code
                    // 1000.
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    activity.startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    // If starting the settings screen throws, the exception is caught and a long
                    // toast is shown instead.
                    Toast.makeText(context, "可能不能支持您的设备，请提交问题反馈来帮助我们支持您的设备！", Toast.LENGTH_LONG).show();
                }
            }
        });

        //开启辅助功能服务点击事件监听
        hadOpenAccessibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent accessibleIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // resolveActivity returns null when no installed activity handles the intent; in
                // that case the click does nothing and no event is tracked.
                ComponentName settingsComponentName = accessibleIntent.resolveActivity(activity.getPackageManager());
                if (accessibleIntent != null && settingsComponentName != null) {
                    SensorsDataAPI.sharedInstance().track("accessibilityService");//埋点--辅助功能服务弹框点击
                    AccessibilityUtils.openAccessibilitySettings(activity);
                }
            }
        });

        //跳转到设置->权限设置指引帮助文章
        tv_overLayHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens ArticleActivity with a category id and a title passed as string extras.
                intent.setClass(activity, ArticleActivity.class);
                intent.putExtra("categoryId", "2");
                intent.putExtra("title", "权限设置");
                activity.startActivity(intent);
            }
        });

    }
    /**
     * Repeats the constructor's two checks against the current system state and only toggles
     * visibility; listeners are not rebound. Call it only after the constructor has bound the
     * views, for example once the user is back from a settings screen.
     */
    public void refreshStatus(){
        //判断辅助功能权限是否已获取
        final String mAService = activity.getPackageName() + "/" + AutoClickService.class.getCanonicalName();
        boolean enableService = AccessibilityUtils.isAccessibilityServiceEnabled(activity, mAService);
        if (!enableService) {
            hadOpenAccessibility.setVisibility(View.VISIBLE);
            openAccessibilityIcon.setVisibility(View.GONE);
        } else {
            hadOpenAccessibility.setVisibility(View.GONE);
            openAccessibilityIcon.setVisibility(View.VISIBLE);
        }

        //判断悬浮权限是否已获取
        boolean permission = AccessibilityUtils.hasOverlayPermission(activity);
        if (!permission) {
            hadOpen.setVisibility(View.VISIBLE);
            hadOpenIcon.setVisibility(View.GONE);
        } else {
            hadOpen.setVisibility(View.GONE);
            hadOpenIcon.setVisibility(View.VISIBLE);
        }
    }

}
