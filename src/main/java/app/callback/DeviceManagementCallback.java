/*
 * Network callback for a place logout started from device management. A successful JSON reply only
 * makes that activity reload its devices, and the body is ignored.
 */
package app.callback;

import com.torsatra.shudaxia.activity.DeviceManagementActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.DeviceData;

import app.net.json.BaseJsonCallback;
import com.lzy.okgo.model.Response;

public class DeviceManagementCallback extends BaseJsonCallback<BaseResult<DeviceData>> {
    public final DeviceManagementActivity activity;

    public DeviceManagementCallback(DeviceManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<BaseResult<DeviceData>> response) {
        activity.loadDevices();
    }
}
