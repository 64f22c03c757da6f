package app.callback;

import com.torsatra.shudaxia.activity.DeviceManagementActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.DeviceData;

import app.net.json.BaseJsonCallback;
import c.f.a.i.d_2;

/**
 * Logout callback for the device management screen; any success reloads the devices, and the body
 * is ignored.
 */
public class DeviceManagementCallback extends BaseJsonCallback<BaseResult<DeviceData>> {
    public final DeviceManagementActivity activity;

    public DeviceManagementCallback(DeviceManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(d_2<BaseResult<DeviceData>> response) {
        activity.loadDevices();
    }
}
