/*
 * RecyclerView adapter listing a script's update records. Each row shows the script version, the
 * update description or a placeholder when it is empty, the update time and the app version. The
 * edit icon carries its position as a tag and gets an UpdateDesClickListener, which reaches the
 * editor through onRecordActionListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.StringHelper;

import com.torsatra.shudaxia.bean.ScriptUpdateRecordBean;
import com.torsatra.shudaxia.R;

import java.util.List;

public class UpdateRecordAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Set from outside; while it is null, taps on the edit icon do nothing.
     */
    public OnRecordActionListener onRecordActionListener;
    /**
     * Held by reference, so getItemCount and binding read the caller's list directly.
     */
    public List<ScriptUpdateRecordBean> records;
    
    // 更新描述接口
    public interface OnRecordActionListener {
        void onEditListener(int position);

        void onRangeListener(int position);
    }

    public class UpdateRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView appVersionView;
        public ImageView editButton;
        public TextView descriptionView;
        public TextView updateTimeView;
        public TextView versionView;
        
        public UpdateRecordViewHolder(View itemView) {
            super(itemView);
            this.versionView = (TextView) itemView.findViewById(R.id.script_version);
            this.descriptionView = (TextView) itemView.findViewById(R.id.script_des);
            this.updateTimeView = (TextView) itemView.findViewById(R.id.update_time);
            this.appVersionView = (TextView) itemView.findViewById(R.id.app_version);
            this.editButton = (ImageView) itemView.findViewById(R.id.title_edit);
        }
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    public UpdateRecordAdapter(Context context, List<ScriptUpdateRecordBean> records) {
        this.records = records;
        this.context = context;
    }

    // 填充更新描述到列表项
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	UpdateRecordViewHolder h = ((UpdateRecordViewHolder) holder);
        ScriptUpdateRecordBean record = this.records.get(position);
        h.versionView.setText(record.getScriptVersion());
        // Made visible on every bind, so the line shows either the description or the placeholder.
        h.descriptionView.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty counts both null and an empty string as missing, so either one shows
        // the placeholder text.
        if (TextUtils.isEmpty(record.getScriptUpdateDes())) {
            h.descriptionView.setText("未添加更新说明");
        } else {
            h.descriptionView.setText(record.getScriptUpdateDes());
        }
        h.updateTimeView.setText(record.getScriptUpdateTime());
        h.appVersionView.setText(StringHelper.newBuilder("App版本：").append(record.getAppVersion()).toString());
        // UpdateDesClickListener reads this tag to know which record to edit, and a new listener
        // replaces the old one on each bind.
        h.editButton.setTag(Integer.valueOf(position));
        h.editButton.setOnClickListener(new UpdateDesClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new UpdateRecordViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_update_record, viewGroup, false));
    }
}
