/*
 * RecyclerView adapter for choosing a place, binding PlaceListBean entries into item_device_place
 * cards with the name, VIP expiry and login details. Offline places get a select icon and a row
 * click listener built with their position, while online places get a logout button instead.
 * Expired places show a hint and a renew button. The row at selectedPosition, if its place is
 * offline and not expired, is drawn selected with a checked icon, and binding it records the place
 * id in selectedPlaceId.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.StringHelper;

import com.torsatra.shudaxia.bean.DeviceData;
import com.torsatra.shudaxia.R;

import java.util.List;

public class PlaceListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Holds whichever place was bound last, since each bind overwrites it.
     */
    public DeviceData.PlaceListBean selectedPlace;
    /**
     * Written only while the selected row is bound, so it keeps its old value (0 at start) until
     * that row binds.
     */
    public int selectedPlaceId;
    /**
     * -1 selects no row, since positions start at 0.
     */
    public int selectedPosition = -1;
    public OnPlaceActionListener onPlaceActionListener;
    public OnPlaceSelectListener onPlaceSelectListener;
    /**
     * Held by reference, so getItemCount and every bind read the caller's list directly.
     */
    public List<DeviceData.PlaceListBean> places;

    
    public interface OnPlaceActionListener {
    }

    
    public interface OnPlaceSelectListener {
    }

    public class PlaceListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardLayout;
        public ImageView iconView;
        public TextView expireHint;
        public TextView expireTime;
        public TextView loginArea;
        public TextView loginDevice;
        public TextView loginTime;
        public TextView logoutButton;
        public TextView placeName;
        public TextView renewButton;

        public PlaceListViewHolder(View view) {
            super(view);
            this.placeName = (TextView) view.findViewById(R.id.device_name);
            this.expireTime = (TextView) view.findViewById(R.id.device_time);
            this.loginDevice = (TextView) view.findViewById(R.id.device_model);
            this.loginTime = (TextView) view.findViewById(R.id.device_login_time);
            this.loginArea = (TextView) view.findViewById(R.id.device_login_address);
            this.logoutButton = (TextView) view.findViewById(R.id.device_exit_out);
            this.cardLayout = (RelativeLayout) view.findViewById(R.id.device_online);
            this.iconView = (ImageView) view.findViewById(R.id.device_select_icon);
            this.expireHint = (TextView) view.findViewById(R.id.device_vip_expire);
            this.renewButton = (TextView) view.findViewById(R.id.renew);
        }
    }

    @Override
    public int getItemCount() {
        return this.places.size();
    }

    public PlaceListAdapter(Context context, List<DeviceData.PlaceListBean> places) {
        this.places = places;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	selectedPlace = places.get(position);
    	PlaceListViewHolder h = ((PlaceListViewHolder) holder);
        h.placeName.setText(selectedPlace.getPlace_name());
        h.expireTime.setText(StringHelper.newBuilder("到期时间： ").append(selectedPlace.getVip_expire_time()).toString());
        // Without login info or a login area, the time and area lines are hidden and the device
        // line says that no device is present.
        if (selectedPlace.getInline_info() == null || selectedPlace.getInline_info().getLogin_area() == null) {
            h.loginTime.setVisibility(View.GONE);
            h.loginArea.setVisibility(View.GONE);
            h.loginDevice.setText("登录设备： 暂无设备");
        } else {
            h.loginTime.setVisibility(View.VISIBLE);
            h.loginArea.setVisibility(View.VISIBLE);
            h.loginDevice.setText(StringHelper.newBuilder("登录设备： ").append(selectedPlace.getInline_info().getDevice_name()).toString());
            h.loginTime.setText(StringHelper.newBuilder("登录时间： ").append(selectedPlace.getInline_info().getLogin_time()).toString());
            // Same format as the device list: province, city, then the IP in corner brackets; e.g.
            // P, C and X give "PC「X」".
            h.loginArea.setText(selectedPlace.getInline_info().getLogin_area().getProvince() + selectedPlace.getInline_info().getLogin_area().getCity() + "「" + selectedPlace.getInline_info().getLogin_ip() + "」");
            h.logoutButton.setTag(Integer.valueOf(position));
            h.logoutButton.setOnClickListener(new DeviceDialogClickListener(this, h));
        }
        // The normal background is set first so a recycled holder loses an earlier selection; the
        // selection check below may override it.
        StringHelper.setBackground(this.context, R.drawable.bg_card_normal, h.cardLayout);
        // An online place cannot be picked, so its row click is cleared. An offline place starts
        // with the unchecked icon and a click listener that carries this row's position.
        if (selectedPlace.isIs_inline()) {
            h.iconView.setVisibility(View.GONE);
            h.logoutButton.setVisibility(View.VISIBLE);
            h.itemView.setOnClickListener(null);
        } else {
            h.iconView.setVisibility(View.VISIBLE);
            StringHelper.setImage(this.context, R.drawable.ic_select_unchecked, h.iconView);
            h.logoutButton.setVisibility(View.GONE);
            h.itemView.setOnClickListener(new PositionClickListener(this, position));
        }
        // The hint and the renew button are hidden first and shown together only for an expired
        // VIP place, so recycled rows do not keep them.
        h.expireHint.setVisibility(View.GONE);
        h.renewButton.setVisibility(View.GONE);
        if (selectedPlace.isIs_vip_expire()) {
            h.expireHint.setVisibility(View.VISIBLE);
            h.renewButton.setVisibility(View.VISIBLE);
        }
        // The renew tag and listener are set on every row, even when the button stays hidden.
        h.renewButton.setTag(Integer.valueOf(position));
        h.renewButton.setOnClickListener(new MemberCenterClickListener(this));
        // Selection needs three things: the row is selectedPosition, the place is offline, and its
        // VIP has not expired. E.g. with selectedPosition 1 on an expired place, row 1 stays
        // normal and selectedPlaceId is left unchanged.
        if (this.selectedPosition == position && !selectedPlace.isIs_inline() && !selectedPlace.isIs_vip_expire()) {
            StringHelper.setBackground(this.context, R.drawable.bg_card_selected, h.cardLayout);
            this.selectedPlaceId = selectedPlace.getPlace_id();
            h.iconView.setVisibility(View.VISIBLE);
            StringHelper.setImage(this.context, R.drawable.ic_place_checked, h.iconView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PlaceListViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_device_place, viewGroup, false));
    }
}
