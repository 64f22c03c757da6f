/*
 * Handles a tap on an app row. It reads the row position from the view tag and reaches the dialog
 * through the adapter's listener. It then looks up the installed app at that position and passes
 * it to the dialog's listener when it is non-null. The dialog is dismissed either way.
 */
package app.ui.adapter;

import android.view.View;

import app.dialog.AppListDialog;
import base.util.AppUtils;

import com.torsatra.shudaxia.bean.AppInfo;

public class AppItemClickListener implements View.OnClickListener {

    public final AppAdapter holder;

    public AppItemClickListener(AppAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        AppListDialog.AppPickerAdapterHolder adapterHolder = (AppListDialog.AppPickerAdapterHolder) holder.listener;
        AppUtils.getInstalledApps(adapterHolder.dialog.getContext());
        if (null != AppUtils.getInstalledApps(adapterHolder.dialog.getContext()).get(position)) {
            adapterHolder.dialog.listener.onAppSelected((AppInfo) AppUtils.getInstalledApps(adapterHolder.dialog.getContext()).get(position));
        }
        adapterHolder.dialog.dismiss();
    }
}
