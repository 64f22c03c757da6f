/*
 * Handles a tap on a place row. It reaches the member-center activity through the adapter's
 * listener and stores the tapped place's id as text in placeId. The pay button reads open for id 0
 * and renew otherwise. The row is then marked selected and all rows are redrawn.
 */
package app.ui.adapter;

import android.view.View;

import com.torsatra.shudaxia.activity.MemberCenterActivity;

public class PlaceItemClickListener implements View.OnClickListener {

    public final PlaceAdapter adapter;
    public final int position;

    public PlaceItemClickListener(PlaceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MemberCenterActivity.PlaceListHandler.PlaceSelectListener selectListener = (MemberCenterActivity.PlaceListHandler.PlaceSelectListener) adapter.listener;
        // The id comes from the activity's placeList at the adapter position, so that list must
        // match the adapter's list in order.
        selectListener.outerHolder.activity.placeId = selectListener.outerHolder.activity.placeList.get(position).getPlace_id() + "";
        if (selectListener.outerHolder.activity.placeId.equals("0")) {
            selectListener.outerHolder.activity.payButton.setText("立即开通");
        } else {
            selectListener.outerHolder.activity.payButton.setText("立即续费");
        }
        adapter.selectedIndex = position;
        // A full refresh is needed because both the old and new selected rows change styling.
        adapter.notifyDataSetChanged();
    }
}
