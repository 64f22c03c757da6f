/*
 * Runs when the user confirms the logout dialog from a place entry in the device list. It reaches
 * the activity through the entry's action listener, sends a signed POST that logs out the place,
 * and lets DeviceListCallback reload the list when the request succeeds.
 */
package app.callback;

import app.dialog.LogoutDialog;
import com.torsatra.shudaxia.activity.DeviceListActivity;
import com.torsatra.shudaxia.bean.DeviceData;

import java.util.HashMap;

import app.filter.RequestSigner;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class PlaceLogoutTask implements LogoutDialog.LogoutListener {
    public final DeviceListActivity.PlaceListCallback.PlaceActionListener parent;
    public final DeviceData.PlaceListBean place;

    public PlaceLogoutTask(DeviceListActivity.PlaceListCallback.PlaceActionListener parent, DeviceData.PlaceListBean place) {
        this.parent = parent;
        this.place = place;
    }

    @Override
    public void onConfirm() {
        // The path parent.owner.activity means this task relies on the listener's owner still
        // holding its activity.
        DeviceListActivity activity = parent.owner.activity;
        int placeId = place.getPlace_id();
        HashMap<String, String> params = new HashMap<>();
        HttpHeaders headers = new HttpHeaders();
        // This screen keeps the header value in the authorization field, while device management
        // keeps it in token.
        headers.put("Authorization", activity.authorization);
        String url = RequestSigner.buildSignedUrl("/api/app/v2/place/logout", params);
        Request request = new PostRequest<>(url);
        // Uses the same "devicelist" tag as the other device list requests.
        request.tag("devicelist");
        request.headers(headers);
        // place_id is added after the URL is signed, as a request parameter and not as part of the
        // map given to the signer.
        request.params("place_id", placeId);
        request.execute(new DeviceListCallback(activity));
    }
}
