/*
 * Handles a logout tap on a device-list row. It reads the row position from the logout button's
 * tag and looks up that place in the adapter's list. It then opens a LogoutDialog on the
 * DeviceManagementActivity, passing the place and device names. The dialog is stored on the
 * activity, and its listener is a DeviceManagementLogoutTask bound to the same place, so
 * confirming acts on the row that was tapped.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import app.callback.DeviceManagementLogoutTask;
import app.dialog.LogoutDialog;

import com.torsatra.shudaxia.activity.DeviceManagementActivity;
import com.torsatra.shudaxia.bean.DeviceData;

public class DeviceExitClickListener implements View.OnClickListener {
    public final DeviceListAdapter adapter;
    public final DeviceListAdapter.DeviceListViewHolder holder;

    public DeviceExitClickListener(DeviceListAdapter deviceListAdapter, DeviceListAdapter.DeviceListViewHolder deviceListViewHolder) {
        this.adapter = deviceListAdapter;
        this.holder = deviceListViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag written when the row was last bound, not from the
        // holder's live adapter position.
        int position = ((Integer) this.holder.logoutButton.getTag()).intValue();
        DeviceListAdapter.OnPlaceActionListener onPlaceActionListener = this.adapter.onPlaceActionListener;
        DeviceData.PlaceListBean placeListBean = (DeviceData.PlaceListBean) this.adapter.places.get(position);
        // The action listener must be the device management activity; this cast fails for any
        // other type.
        DeviceManagementActivity handler = (DeviceManagementActivity) onPlaceActionListener;
        // Each tap builds a new dialog and replaces any earlier one stored on the activity.
        handler.logoutDialog = new LogoutDialog();
        Bundle bundle = new Bundle();
        bundle.putString("PlaceName", placeListBean.getPlace_name());
        bundle.putString("DeviceName", placeListBean.getInline_info().getDevice_name());
        handler.logoutDialog.setArguments(bundle);
        DeviceManagementActivity activity = handler;
        activity.logoutDialog.show(activity.getSupportFragmentManager().beginTransaction(), "ExitTipDialog");
        // Setting the listener after show still reaches taps, because show only commits a fragment
        // transaction that runs later on the main thread.
        handler.logoutDialog.listener = new DeviceManagementLogoutTask(handler, placeListBean);
    }

}
