package app.callback;

import app.dialog.LogoutDialog;
import com.torsatra.shudaxia.activity.DeviceListActivity;
import com.torsatra.shudaxia.bean.DeviceData;

import java.util.HashMap;

import app.filter.RequestSigner;
import c.f.a.i.a_2;
import c.f.a.j.b_2;
import c.f.a.j.c.e_2;

/**
 * Sends the logout request for one place when the user confirms the dialog; on success the device
 * list is reloaded.
 */
public class PlaceLogoutTask implements LogoutDialog.LogoutListener {
    public final DeviceListActivity.PlaceAdapter.DeviceListPanel parent;
    public final DeviceData.PlaceListBean place;

    public PlaceLogoutTask(DeviceListActivity.PlaceAdapter.DeviceListPanel parent, DeviceData.PlaceListBean place) {
        this.parent = parent;
        this.place = place;
    }

    @Override
    public void onConfirm() {
        DeviceListActivity activity = parent.owner.activity;
        int placeId = place.getPlace_id();
        HashMap<String, String> params = new HashMap<>();
        a_2 headers = new a_2();
        headers.b("Authorization", activity.authorization);
        // The params map stays empty; place_id goes in the request body below, not in the signed
        // URL.
        String url = RequestSigner.buildUrl("/api/app/v2/place/logout", params);
        e_2 request = new b_2<>(url);
        request.d = "devicelist";
        request.e(headers);
        request.f("place_id", placeId);
        // The callback reloads the activity's device list, so the panel refreshes after the place
        // is logged out.
        request.a(new DeviceListCallback(activity));
    }
}
