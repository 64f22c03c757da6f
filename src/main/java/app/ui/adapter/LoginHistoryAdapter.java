/*
 * Lists login records in a RecyclerView, one row per entry of devices. Each row shows the device
 * name, the login time with platform, and the location with IP, and each row gets a
 * DeviceClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.DeviceData;

import java.util.List;

/*登录设备适配器*/
public class LoginHistoryAdapter extends RecyclerView.Adapter {

    public List<DeviceData.PlaceHistoryBean> devices;
    public Context context;

    public LoginHistoryAdapter(Context context, List<DeviceData.PlaceHistoryBean> devices) {
        this.devices = devices;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_login_history, parent, false);
        return new LoginHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LoginHistoryHolder historyHolder = (LoginHistoryHolder) holder;

        DeviceData.PlaceHistoryBean data = devices.get(position);
        historyHolder.deviceName.setText(data.getDevice_name());
        // Time and platform are joined by a space and a middle dot, so a time T and platform
        // Android show as T ·Android.
        historyHolder.loginTime.setText(data.getLogin_time() + " ·" + data.getPlatform());

        // Province and city are concatenated with no separator, followed by the IP in corner
        // brackets; getLogin_area() must be non-null or binding throws NullPointerException.
        historyHolder.loginArea.setText(data.getLogin_area().getProvince() + data.getLogin_area().getCity() + "「" + data.getLogin_ip() + "」");

        // A fresh listener is made on every bind, and it is given the adapter, not the position.
        historyHolder.itemView.setOnClickListener(new DeviceClickListener(this));
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class LoginHistoryHolder extends RecyclerView.ViewHolder {

        public TextView deviceName;
        public TextView loginTime;
        public TextView loginArea;

        public LoginHistoryHolder(View view) {
            super(view);

            deviceName = (TextView) view.findViewById(R.id.device_name);
            loginTime = view.findViewById(R.id.login_time);
            loginArea = (TextView) view.findViewById(R.id.login_area);
        }
    }
}
