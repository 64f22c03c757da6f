/*
 * RecyclerView adapter that shows one card per PlaceListBean, with the place name, VIP expiry and
 * any login device, time, area and IP. On each bind, a DeviceExitClickListener is attached to the
 * logout button and a PlaceSelectClickListener to the renew button. Both find their row through
 * the position stored in the view's tag, and both reach the hosting activity through the listener
 * fields here. selectedPosition picks one card for the selected background.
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

public class DeviceListAdapter extends RecyclerView.Adapter {
    
    public Context context;
    /**
     * Overwritten on every bind with the place just bound, so it holds the last bound row rather
     * than a user choice.
     */
    public DeviceData.PlaceListBean selectedPlace;
    /**
     * -1 means no card is highlighted, since positions start at 0 and -1 matches no row.
     */
    public int selectedPosition = -1;
    /**
     * The click listeners cast these fields to DeviceManagementActivity, so both must be set to
     * that activity before any tap.
     */
    public OnPlaceActionListener onPlaceActionListener;
    public OnPlaceSelectListener onPlaceSelectListener;
    public List<DeviceData.PlaceListBean> places;

    
    public interface OnPlaceActionListener {
    }

    
    public interface OnPlaceSelectListener {
    }

    public class DeviceListViewHolder extends RecyclerView.ViewHolder {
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

        public DeviceListViewHolder(View view) {
            super(view);
            this.placeName = (TextView) view.findViewById(R.id.device_name);
            this.expireTime = (TextView) view.findViewById(R.id.device_time);
            this.loginDevice = (TextView) view.findViewById(R.id.device_model);
            this.loginTime = (TextView) view.findViewById(R.id.device_login_time);
            this.loginArea = (TextView) view.findViewById(R.id.device_login_address);
            this.logoutButton = (TextView) view.findViewById(R.id.device_exit_out);
            this.cardLayout = (RelativeLayout) view.findViewById(R.id.device_online);
            this.iconView = (ImageView) view.findViewById(R.id.device_select_icon);
            this.renewButton = (TextView) view.findViewById(R.id.renew);
            this.expireHint = (TextView) view.findViewById(R.id.device_vip_expire);
        }
    }

    @Override
    public int getItemCount() {
        return this.places.size();
    }

    public DeviceListAdapter(Context context, List<DeviceData.PlaceListBean> places) {
        this.places = places;
        this.context = context;
    }

    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	selectedPlace = places.get(position);
    	DeviceListViewHolder h = (DeviceListViewHolder) holder;
        h.placeName.setText(selectedPlace.getPlace_name());
        h.expireTime.setText(StringHelper.newBuilder("到期时间： ").append(selectedPlace.getVip_expire_time()).toString());
        // Logout is attached only when login info and area exist; otherwise a recycled listener
        // is dropped, so the button never logs out another row's place.
        if (selectedPlace.getInline_info() == null || selectedPlace.getInline_info().getLogin_area() == null) {
            h.loginTime.setVisibility(View.GONE);
            h.loginArea.setVisibility(View.GONE);
            h.loginDevice.setText("登录设备： 暂无设备");
            h.logoutButton.setOnClickListener(null);
        } else {
            h.loginTime.setVisibility(View.VISIBLE);
            h.loginArea.setVisibility(View.VISIBLE);
            h.loginDevice.setText(StringHelper.newBuilder("登录设备： ").append(selectedPlace.getInline_info().getDevice_name()).toString());
            h.loginTime.setText(StringHelper.newBuilder("登录时间： ").append(selectedPlace.getInline_info().getLogin_time()).toString());
            // The area line is the province, then the city, then the login IP in corner brackets;
            // e.g. province P, city C and IP X give "PC「X」".
            h.loginArea.setText(selectedPlace.getInline_info().getLogin_area().getProvince() + selectedPlace.getInline_info().getLogin_area().getCity() + "「" + selectedPlace.getInline_info().getLogin_ip() + "」");
            // DeviceExitClickListener reads this tag back to find the place to log out.
            h.logoutButton.setTag(Integer.valueOf(position));
            h.logoutButton.setOnClickListener(new DeviceExitClickListener(this, h));
        }
        // The normal background is set first because a recycled holder may still show the selected
        // one; the check below may override it.
        StringHelper.setBackground(this.context, R.drawable.bg_card_normal, h.cardLayout);
        // An online place shows the logout button, and an offline place hides it whatever login
        // info it carries.
        if (selectedPlace.isIs_inline()) {
            h.iconView.setVisibility(View.GONE);
            h.logoutButton.setVisibility(View.VISIBLE);
        } else {
            h.logoutButton.setVisibility(View.GONE);
        }
        // Renew is visible on every card, and its tag holds the position that
        // PlaceSelectClickListener uses to post that place's id.
        h.renewButton.setVisibility(View.VISIBLE);
        h.renewButton.setTag(Integer.valueOf(position));
        h.renewButton.setOnClickListener(new PlaceSelectClickListener(this));
        // The selected background needs both a matching position and an offline place; e.g. with
        // selectedPosition 2, row 2 stays normal if its place is online.
        if (this.selectedPosition == position && !selectedPlace.isIs_inline()) {
            StringHelper.setBackground(this.context, R.drawable.bg_card_selected, h.cardLayout);
            selectedPlace.getPlace_id();
        }
        // The hint is hidden first and shown again only for an expired VIP, so a recycled row does
        // not keep it.
        h.expireHint.setVisibility(View.GONE);
        if (selectedPlace.isIs_vip_expire()) {
            h.expireHint.setVisibility(View.VISIBLE);
        }
        h.iconView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DeviceListViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_device_place, viewGroup, false));
    }

}
