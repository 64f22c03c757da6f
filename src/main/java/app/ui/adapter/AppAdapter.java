/*
 * RecyclerView adapter that shows app entries, each with a name and an icon, from a list,
 * inflating item_app for each row. Each bound row carries its position as a view tag and gets an
 * AppItemClickListener built from this adapter. That listener reads the tag and this adapter's
 * listener field to report the chosen app.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.AppInfo;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<AppInfo> appList;
    public AppInfo selectedApp;

    public AppAdapter(Context context, List<AppInfo> appList) {
        this.appList = appList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows instead of throwing.
        return null != appList && appList.size() > 0 ? appList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AppViewHolder appViewHolder = (AppViewHolder) holder;

        // selectedApp is overwritten on each bind, so it holds the last row bound, not a user's
        // choice.
        selectedApp = appList.get(position);

        appViewHolder.nameView.setText(selectedApp.getName());
        appViewHolder.iconView.setImageDrawable(selectedApp.getDrawable());
        // AppItemClickListener reads this position tag back. It must be set on every bind because
        // holders are reused for other positions.
        appViewHolder.itemView.setTag(position);
        appViewHolder.itemView.setOnClickListener(new AppItemClickListener(this));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(view);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public AppViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            iconView = itemView.findViewById(R.id.appIcon);
        }
    }

    public interface OnAppSelectedListener {
        void onAppSelected(AppInfo info);
    }

    /**
     * Must be an AppListDialog.AppPickerAdapterHolder, since AppItemClickListener casts it to that
     * type on click.
     */
    public OnAppSelectedListener listener;

}
