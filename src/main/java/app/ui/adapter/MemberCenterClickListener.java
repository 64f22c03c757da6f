/*
 * Opens MemberCenterActivity for the place whose row position is stored in the clicked view's tag.
 * It copies the owning DeviceListActivity's nickname, user id, head image URL and authorization
 * into the intent, then adds the place id and a type of 2.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.torsatra.shudaxia.activity.DeviceListActivity;
import com.torsatra.shudaxia.activity.MemberCenterActivity;
import com.torsatra.shudaxia.bean.DeviceData;

public class MemberCenterClickListener implements View.OnClickListener {
    public final PlaceListAdapter adapter;

    public MemberCenterClickListener(PlaceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be the Integer row position; a missing tag fails on
        // unboxing.
        int position = (Integer)v.getTag();
        PlaceListAdapter.OnPlaceSelectListener onPlaceSelectListener = adapter.onPlaceSelectListener;
        DeviceData.PlaceListBean place = adapter.places.get(position);
        // The activity is reached only through DeviceListActivity's PlaceSelectListener, so the
        // adapter must have been given that type.
        DeviceListActivity.PlaceListCallback.PlaceSelectListener listener =
                (DeviceListActivity.PlaceListCallback.PlaceSelectListener) onPlaceSelectListener;
        DeviceListActivity activity = listener.owner.activity;
        Intent intent = new Intent();
        intent.setClass(activity, MemberCenterActivity.class);
        intent.putExtra("Nickname", activity.nickname);
        intent.putExtra("UserId", activity.userId);
        intent.putExtra("UserHeadUrl", activity.userHeadUrl);
        intent.putExtra("Authorization", activity.authorization);
        intent.putExtra("PlaceId", place.getPlace_id());
        intent.putExtra("type", 2);
        activity.startActivity(intent);
    }
}
