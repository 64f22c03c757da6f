package app.callback;

import app.dialog.LogoutDialog;
import com.torsatra.shudaxia.activity.DeviceManagementActivity;
import com.torsatra.shudaxia.bean.DeviceData;

import java.util.HashMap;

import app.filter.RequestSigner;
import c.f.a.i.a_2;
import c.f.a.j.b_2;
import c.f.a.j.c.e_2;

/**
 * 设备管理登出设备任务
 */
public class DeviceManagementLogoutTask implements LogoutDialog.LogoutListener {
    public final DeviceManagementActivity.PlaceAdapter.DeviceManagementPanel parent;
    public final DeviceData.PlaceListBean place;

    public DeviceManagementLogoutTask(DeviceManagementActivity.PlaceAdapter.DeviceManagementPanel parent, DeviceData.PlaceListBean place) {
        this.parent = parent;
        this.place = place;
    }

    @Override
    public void onConfirm() {
        DeviceManagementActivity activity = parent.owner.activity;
        int placeId = place.getPlace_id();
        HashMap<String, String> params = new HashMap<>();
        a_2 headers = new a_2();
        headers.b("Authorization", activity.authorization);
        // The params map stays empty; place_id goes into the request body, not into the signed
        // URL.
        String url = RequestSigner.buildUrl("/api/app/v2/place/logout", params);
        e_2 request = new b_2<>(url);
        // The request tag is "devicelist", the same as the device list logout.
        request.d = "devicelist";
        request.e(headers);
        request.f("place_id", placeId);
        request.a(new DeviceManagementCallback(activity));
    }

}
