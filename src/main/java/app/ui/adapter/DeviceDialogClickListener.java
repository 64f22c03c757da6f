/*
 * Handles a tap on a place row's logout button. It reads the row position from the button's tag,
 * reaches the owning DeviceListActivity through the adapter's action listener, and shows a
 * LogoutDialog that carries the place and device names. It then gives that dialog a
 * PlaceLogoutTask for the chosen place.
 */
package app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import app.callback.PlaceLogoutTask;
import app.dialog.LogoutDialog;

import com.torsatra.shudaxia.activity.DeviceListActivity;
import com.torsatra.shudaxia.bean.DeviceData;

public class DeviceDialogClickListener implements View.OnClickListener {
    public final PlaceListAdapter deviceAdapter;
    public final PlaceListAdapter.PlaceListViewHolder holder;

    public DeviceDialogClickListener(PlaceListAdapter deviceAdapter, PlaceListAdapter.PlaceListViewHolder holder) {
        this.deviceAdapter = deviceAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold the Integer row position set at bind time; a missing tag fails when it
        // is unboxed.
        int position = (Integer)holder.logoutButton.getTag();
        PlaceListAdapter adapter = deviceAdapter;
        PlaceListAdapter.OnPlaceActionListener onPlaceActionListener = adapter.onPlaceActionListener;
        DeviceData.PlaceListBean placeListBean = adapter.places.get(position);
        DeviceListActivity.PlaceListCallback.PlaceActionListener listener =
                (DeviceListActivity.PlaceListCallback.PlaceActionListener) onPlaceActionListener;
        DeviceListActivity activity = listener.owner.activity;
        // Kept on the activity, so the activity holds the dialog currently shown.
        activity.logoutDialog = new LogoutDialog();
        Bundle bundle = new Bundle();
        bundle.putString("PlaceName", placeListBean.getPlace_name());
        bundle.putString("DeviceName", placeListBean.getInline_info().getDevice_name());
        activity.logoutDialog.setArguments(bundle);
        activity.logoutDialog.show(activity.getSupportFragmentManager().beginTransaction(), "ExitTipDialog");
        // Set in the same call as show(), before any user input can reach the dialog.
        activity.logoutDialog.listener = new PlaceLogoutTask(listener, placeListBean);
    }
}
