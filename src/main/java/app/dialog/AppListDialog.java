/*
 * Overlay dialog that lists the device's installed apps in a RecyclerView and reports the tapped
 * one to an AppSelectListener. displayAppList inflates a portrait or landscape layout, wires up
 * the adapter and the cancel button, then shows the dialog. Because the window uses an overlay
 * type, it can appear on top of other apps.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AppAdapter;

import base.util.AppUtils;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.AppInfo;

/**
 * 应用列表弹窗
 */

public class AppListDialog extends Dialog {

    public Context context;
    public AppSelectListener listener;

    /** The list's selection handler; the row listeners reach the dialog through it. */
    public abstract class AppPickerAdapterHolder implements AppAdapter.OnAppSelectedListener {
        public final AppListDialog dialog = AppListDialog.this;
    }

    public interface AppSelectListener{
        void onAppSelected(AppInfo info);
    }

    public AppListDialog(Context context) {
        super(context, R.style.DialogStyle);
        // Back presses and outside taps are ignored, so the dialog closes only through the cancel
        // button or a selection.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;

        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_SYSTEM_ALERT. Both need the draw-over-other-apps permission.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    /**
     * type 2 inflates the landscape layout; both layouts need app_list and btn_cancel
     * views.
     */
    public void displayAppList(int type) {
        View view = null;
        if (type == 2){
            view = LayoutInflater.from(context).inflate(R.layout.dialog_all_app_list_land, null);
        }
        else{
            view = LayoutInflater.from(context).inflate(R.layout.dialog_all_app_list, null);
        }
        RecyclerView app_list = (RecyclerView) view.findViewById(R.id.app_list);
        app_list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The installed apps are read once per call, when the list is built, and are not refreshed
        // while the dialog is open.
        AppAdapter adapter = new AppAdapter(getContext(), AppUtils.getInstalledApps(getContext()));
        app_list.setAdapter(adapter);
        adapter.listener = new AppPickerAdapterHolder() {
            @Override
            public void onAppSelected(AppInfo info) {
                // listener must be set before the user taps a row; it is called before the dialog
                // closes.
                listener.onAppSelected(info);
                dismiss();
            }
        };
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each call inflates a fresh view and replaces the content, so calling again rebuilds the
        // whole list.
        setContentView(view);
        show();

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

}
