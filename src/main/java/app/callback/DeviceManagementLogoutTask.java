/*
 * Runs when the user confirms the logout dialog on the device management screen. It sends a signed
 * POST that logs out the chosen place. The request carries the activity's token as the
 * Authorization header, and DeviceManagementCallback refreshes the device list when the request
 * succeeds.
 */
package app.callback;

import app.dialog.LogoutDialog;
import com.torsatra.shudaxia.activity.DeviceManagementActivity;
import com.torsatra.shudaxia.bean.DeviceData;

import java.util.HashMap;

import app.filter.RequestSigner;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

/**
 * 设备管理登出设备任务
 */
public class DeviceManagementLogoutTask implements LogoutDialog.LogoutListener {
    public final DeviceManagementActivity parent;
    public final DeviceData.PlaceListBean place;

    public DeviceManagementLogoutTask(DeviceManagementActivity parent, DeviceData.PlaceListBean place) {
        this.parent = parent;
        this.place = place;
    }

    @Override
    public void onConfirm() {
        DeviceManagementActivity activity = parent;
        int placeId = place.getPlace_id();
        HashMap<String, String> params = new HashMap<>();
        HttpHeaders headers = new HttpHeaders();
        // The token is read from the activity when the user confirms, not when this task is built.
        headers.put("Authorization", activity.token);
        // The signing helper receives an empty map. place_id is attached later as a request
        // parameter.
        String url = RequestSigner.buildSignedUrl("/api/app/v2/place/logout", params);
        Request request = new PostRequest<>(url);
        // The "devicelist" tag groups this request with the other device list calls, so OkGo can
        // cancel them by tag.
        request.tag("devicelist");
        request.headers(headers);
        request.params("place_id", placeId);
        request.execute(new DeviceManagementCallback(activity));
    }

}
