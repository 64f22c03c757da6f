/*
 * RecyclerView adapter for the script picker. Each row shows a script's title, its update time and
 * a thumbnail read from a PNG named after the script number in the app's files directory. A row is
 * drawn selected when its script number equals selectedScriptNumber, or otherwise when its
 * position equals selectedPosition. Each row's tag holds its position, and a
 * ScriptItemClickListener changes the selection and redraws the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.util.AppUtils;

import common.util.StringHelper;

import com.lihang.ShadowLayout;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.torsatra.shudaxia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ScriptListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * -1 means no row has been chosen by position.
     */
    public int selectedPosition = -1;
    public OnScriptSelectListener onScriptSelectListener;
    /**
     * Given at creation to mark the current script; ScriptItemClickListener sets it to an empty
     * string once a row is tapped.
     */
    public String selectedScriptNumber;
    public List<ScriptBean> scripts;

    // 选择脚本接口
    public interface OnScriptSelectListener {
    }

    // 脚本快照
    public class ScriptViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView thumbnailView;
        public TextView titleView;
        public TextView updateTimeView;

        public ScriptViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.updateTimeView = (TextView) itemView.findViewById(R.id.script_time);
            ShadowLayout shadowLayout = (ShadowLayout) itemView.findViewById(R.id.shadow_layout);
            this.thumbnailView = (ImageView) itemView.findViewById(R.id.app_icon);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.lv_app_icon);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_script);
        }
    }

    @Override
    public int getItemCount() {
        return this.scripts.size();
    }

    public ScriptListAdapter(Context context, List<ScriptBean> scripts, String selectedScriptNumber) {
        this.scripts = scripts;
        this.context = context;
        this.selectedScriptNumber = selectedScriptNumber;
    }

    // 填充脚本快照
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScriptViewHolder h = (ScriptViewHolder) holder;
        ScriptBean script = this.scripts.get(position);
        h.titleView.setText(script.getScriptTitle());
        String number = script.getScriptNumber();
        h.thumbnailView.setImageDrawable(null);
        try {
            // Existence and size are checked through this path, but the stream is opened by bare
            // name through openFileInput, which resolves in the same files directory; for number
            // 42 both point to 42.png.
            File file = new File(context.getFilesDir().getAbsolutePath(), number + ".png");
            if (file.exists()) {
                FileInputStream fileInputStream = this.context.openFileInput(number + ".png");
                // The buffer is sized to the file, which one read fills.
                byte[] bs=new byte[(int) file.length()];
                int length = fileInputStream.read(bs);
                // A zero-length file or -1 at end of stream leaves the row without a thumbnail;
                // the image was cleared above, so a recycled view never keeps its old one.
                if (length > 0) {
                    h.thumbnailView.setImageDrawable(AppUtils.bytesToDrawable(bs));
                }
                fileInputStream.close();
            }
        } catch (FileNotFoundException e) {
            // A failing open or read is only logged, and binding goes on with the thumbnail left
            // empty.
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        h.updateTimeView.setText(script.getScriptUpdateTime());
        // A matching script number wins over position. E.g. with selectedScriptNumber "42", the
        // row for script 42 is selected wherever it sits. selectedPosition decides only when the
        // number is empty or differs.
        if (TextUtils.isEmpty(this.selectedScriptNumber) || !script.getScriptNumber().equals(this.selectedScriptNumber)) {
            // A negative selectedPosition matches no row, so with -1 every row whose number
            // differs gets the normal background.
            if (this.selectedPosition < 0 || this.selectedPosition != position) {
                StringHelper.setBackground(this.context, R.drawable.bg_script_item_normal, h.itemLayout);
            } else {
                StringHelper.setBackground(this.context, R.drawable.bg_script_item_selected, h.itemLayout);
            }
        } else {
            StringHelper.setBackground(this.context, R.drawable.bg_script_item_selected, h.itemLayout);
        }
        // ScriptItemClickListener reads this tag to find the chosen script, and a new listener
        // replaces the old one on each bind.
        h.itemLayout.setTag(Integer.valueOf(position));
        h.itemLayout.setOnClickListener(new ScriptItemClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ScriptViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_script_select, viewGroup, false));
    }

}
