package app.callback;

import com.torsatra.shudaxia.activity.DeviceListActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.DeviceData;

import app.net.json.BaseJsonCallback;
import c.f.a.i.d_2;

/**
 * Response callback for place logout; any successful response triggers a full reload of the device
 * list.
 */
public class DeviceListCallback extends BaseJsonCallback<BaseResult<DeviceData>> {
    public final DeviceListActivity activity;

    public DeviceListCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(d_2<BaseResult<DeviceData>> response) {
        // The response body is not inspected, so the list is refreshed whatever the server's
        // result code.
        activity.loadDeviceList();
    }
}
