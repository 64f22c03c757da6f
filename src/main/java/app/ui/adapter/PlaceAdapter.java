/*
 * RecyclerView adapter for the user's places in the member center. Each row shows the place name,
 * its expiry and, from its inline info, the login device, time and area. Up to one of three badges
 * is shown: expired, no device or current place. Rows compare their position with selectedIndex,
 * which starts at 0, to pick a highlighted or normal background and check icon. Each row's click
 * goes to a PlaceItemClickListener built with this adapter and that position.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.DeviceData;
import com.tencent.mmkv.MMKV;

import java.util.List;

import common.util.StringHelper;

public class PlaceAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<DeviceData.PlaceListBean> placeList;
    public DeviceData.PlaceListBean selectedPlace;
    public int selectedIndex;

    public PlaceAdapter(Context context, List<DeviceData.PlaceListBean> placeList) {
        this.placeList = placeList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // placeList must be non-null here, since its size is read directly.
        return placeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;

        // selectedPlace is reassigned on each bind, so afterwards it holds the last row bound, not
        // the user's selection.
        selectedPlace = placeList.get(position);
        placeViewHolder.placeNameView.setText(selectedPlace.getPlace_name());
        // This expiry text is replaced below when the place is marked expired.
        placeViewHolder.expireView.setText(StringHelper.newBuilder("到期时间：").append(selectedPlace.getVip_expire_time()).toString());
        // Resets the three login views and the three badges on every bind, because holders are
        // recycled.
        placeViewHolder.loginDeviceView.setVisibility(View.VISIBLE);
        placeViewHolder.loginTimeView.setVisibility(View.GONE);
        placeViewHolder.loginAreaView.setVisibility(View.GONE);
        placeViewHolder.expiredBadgeView.setVisibility(View.GONE);
        placeViewHolder.noDeviceBadgeView.setVisibility(View.GONE);
        placeViewHolder.currentBadgeView.setVisibility(View.GONE);
        // Without inline info, this bind sets no text on the three login views, and only the
        // device view is visible.
        if (null != selectedPlace.getInline_info()) {
            // An empty or null device name shows the no-device text instead of a blank label.
            if (!TextUtils.isEmpty(selectedPlace.getInline_info().getDevice_name())) {
                placeViewHolder.loginDeviceView.setText(StringHelper.newBuilder("登录设备： ").append(selectedPlace.getInline_info().getDevice_name()).toString());
            } else {
                placeViewHolder.loginDeviceView.setText("登录设备：暂无设备");
            }
            // The login time row is shown only when a non-empty time exists; otherwise it stays
            // hidden from the reset above.
            if (!TextUtils.isEmpty(selectedPlace.getInline_info().getLogin_time())) {
                placeViewHolder.loginTimeView.setVisibility(View.VISIBLE);
                placeViewHolder.loginTimeView.setText(StringHelper.newBuilder("登录时间： ").append(selectedPlace.getInline_info().getLogin_time()).toString());
            }
            if (null != selectedPlace.getInline_info().getLogin_area() && !TextUtils.isEmpty(selectedPlace.getInline_info().getLogin_area().getProvince())) {
                placeViewHolder.loginAreaView.setVisibility(View.VISIBLE);
                placeViewHolder.loginAreaView.setText(selectedPlace.getInline_info().getLogin_area().getProvince() + selectedPlace.getInline_info().getLogin_area().getCity() + "「" + selectedPlace.getInline_info().getLogin_ip() + "」");
            }
        }
        if (selectedPlace.isIs_vip_expire()) {
            // The badges were hidden above, so only this place's badges are shown.
            placeViewHolder.expiredBadgeView.setVisibility(View.VISIBLE);
            placeViewHolder.expireView.setText("到期时间：已过期");
        }
        // A place id of 0 is checked first, so that row always shows the no-device badge and text.
        // With else-if, when no PlaceId is stored the default of 0 matches no non-zero row, so no
        // row gets the current badge.
        if (selectedPlace.getPlace_id() == 0) {
            placeViewHolder.noDeviceBadgeView.setVisibility(View.VISIBLE);
            placeViewHolder.loginDeviceView.setText("登录设备：暂无设备");
        } else if (selectedPlace.getPlace_id() == MMKV.defaultMMKV().decodeInt("PlaceId", 0)) {
            placeViewHolder.currentBadgeView.setVisibility(View.VISIBLE);
        }
        // A new listener is made on each bind so it carries the current position of a reused
        // holder.
        placeViewHolder.itemView.setOnClickListener(new PlaceItemClickListener(this, position));
        // Both branches set the background and the icon, so a reused row drops any earlier
        // highlight.
        if (selectedIndex == position) {
            placeViewHolder.containerView.setBackground(context.getResources().getDrawable(R.drawable.bg_item_selected));
            StringHelper.setImage(context, R.drawable.ic_select_checked, placeViewHolder.selectIconView);
        } else {
            placeViewHolder.containerView.setBackground(context.getResources().getDrawable(R.drawable.bg_card_normal));
            StringHelper.setImage(context, R.drawable.ic_select_unchecked, placeViewHolder.selectIconView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_place, parent, false);
        return new PlaceViewHolder(view);
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        public TextView placeNameView;
        public TextView expireView;
        public TextView loginDeviceView;
        public TextView loginTimeView;
        public TextView loginAreaView;
        public LinearLayout containerView;
        public ImageView selectIconView;
        public TextView expiredBadgeView;
        public TextView noDeviceBadgeView;
        public TextView currentBadgeView;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            placeNameView = itemView.findViewById(R.id.placeName);
            expireView = itemView.findViewById(R.id.expire);
            loginDeviceView = itemView.findViewById(R.id.loginDevice);
            loginTimeView = itemView.findViewById(R.id.loginTime);
            loginAreaView = itemView.findViewById(R.id.loginArea);
            TextView mRemarkTv = itemView.findViewById(R.id.remarkTv);
            containerView = itemView.findViewById(R.id.deviceContainer);
            selectIconView = itemView.findViewById(R.id.selectIcon);
            expiredBadgeView = itemView.findViewById(R.id.expiredBadge);
            noDeviceBadgeView = itemView.findViewById(R.id.noDeviceBadge);
            currentBadgeView = itemView.findViewById(R.id.currentBadge);
        }
    }

    public interface OnPlaceSelectedListener {

    }

    /**
     * Must be a MemberCenterActivity.PlaceListHandler.PlaceSelectListener, since
     * PlaceItemClickListener casts it to that type on click.
     */
    public OnPlaceSelectedListener listener;

}
