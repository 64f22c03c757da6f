/*
 * Network callback for a place logout started from the device list: a successful JSON reply makes
 * the activity reload its device list.
 */
package app.callback;

import com.torsatra.shudaxia.activity.DeviceListActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.DeviceData;

import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;

public class DeviceListCallback extends BaseJsonCallback<BaseResult<DeviceData>> {
    public final DeviceListActivity activity;

    public DeviceListCallback(DeviceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<BaseResult<DeviceData>> response) {
        // The reply body is not read; success alone triggers the reload.
        activity.loadDeviceList();
    }
}
