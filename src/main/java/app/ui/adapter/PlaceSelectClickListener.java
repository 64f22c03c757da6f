/*
 * Handles a renew tap in DeviceListAdapter. It reads the row position from the view's tag and
 * posts a PlaceSelectEvent with 2 and that place's id on the default EventBus. It then finishes
 * the DeviceManagementActivity held as the adapter's select listener.
 */
package app.ui.adapter;

import android.view.View;

import com.torsatra.shudaxia.activity.DeviceManagementActivity;
import com.torsatra.shudaxia.bean.DeviceData;

import app.model.geom.PlaceSelectEvent;

import java.util.Objects;

public class PlaceSelectClickListener implements View.OnClickListener {
    public final DeviceListAdapter adapter;

    public PlaceSelectClickListener(DeviceListAdapter deviceListAdapter) {
        this.adapter = deviceListAdapter;
    }

    @Override
    public void onClick(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        DeviceListAdapter.OnPlaceSelectListener onPlaceSelectListener = this.adapter.onPlaceSelectListener;
        DeviceData.PlaceListBean placeListBean = (DeviceData.PlaceListBean) this.adapter.places.get(intValue);
        DeviceManagementActivity handler = (DeviceManagementActivity) onPlaceSelectListener;
        // A null select listener throws a NullPointerException here, before any event is posted or
        // the activity finishes.
        Objects.requireNonNull(handler);
        org.greenrobot.eventbus.EventBus.getDefault().post(new PlaceSelectEvent(2, placeListBean.getPlace_id()));
        handler.finish();
    }

}
