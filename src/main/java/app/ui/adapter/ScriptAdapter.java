/*
 * Shows saved scripts, each row with its title, a description led by a grey label, its update time
 * and a cover image. The cover is read synchronously during binding from app-private storage as
 * "<scriptNumber>.png". The card and the run area both carry the ScriptBean as their tag.
 * ScriptDetailClickListener and ScriptRunClickListener read that tag back together with this
 * adapter's listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.util.AppUtils;
import com.lihang.ShadowLayout;
import com.torsatra.shudaxia.bean.ScriptBean;
import com.torsatra.shudaxia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ScriptAdapter
    extends RecyclerView.Adapter {

    /**
     * A marker type with no methods; both click listeners cast the adapter's listener to
     * MainActivity.ScriptItemListener to reach the activity.
     */
    public interface ScriptListener {
    }

    /**
     * Must be set to a MainActivity.ScriptItemListener before any row is tapped, or the click
     * listeners fail on the cast.
     */
    public ScriptListener listener;
    public List<ScriptBean> scripts;
    public Context context;

    public ScriptAdapter(Context context, List<ScriptBean> list) {
        scripts = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return scripts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ScriptViewHolder holder = (ScriptViewHolder) viewHolder;
        ScriptBean script = scripts.get(position);
        holder.titleText.setText(script.getScriptTitle());
        // Forced visible on every bind so a reused row never inherits a hidden description.
        holder.describeText.setVisibility(View.VISIBLE);
        // The label is followed by either the script's description or a placeholder when the
        // description is null or empty.
        String describe = "脚本说明： ";
        if(!TextUtils.isEmpty(script.getScriptDescribe())){
            describe += script.getScriptDescribe();
        }else{
            describe += "未添加脚本说明";
        }
        SpannableString spannable = new SpannableString(describe);
        // 给前缀“脚本说明：”设置半透明黑色
        ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#66000000"));

        // End index 5 covers the four label characters plus the full-width colon, leaving the
        // trailing space uncoloured. The exclusive flags keep text inserted at either edge out of
        // the grey span.
        spannable.setSpan(greySpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//后面的类型是一个标志位 这里是设置独占
        holder.describeText.setText(spannable);

        String scriptNumber = script.getScriptNumber();
        ImageView coverImage = holder.coverImage;
        coverImage.setImageDrawable(null);
        FileInputStream inputStream;
        try {
            // Checked in getFilesDir(), the same directory openFileInput reads from, so the
            // existence test and the open refer to one file.
            File file = new File(context.getFilesDir().getAbsolutePath(), scriptNumber+".png");
            if(!file.exists()){
                Log.i("vvvv", "!file.exists()");
            }else{
                inputStream = context.openFileInput(scriptNumber+".png");
                // The buffer is sized to the file, which one read() fills.
                byte[] buffer = new byte[(int) file.length()];
                int count = inputStream.read(buffer);//读取到缓冲区
                // A count of 0 or -1 leaves the row without a cover; the image was cleared above,
                // so a recycled row never shows another script's cover.
                if (count > 0){
                    coverImage.setImageDrawable(AppUtils.bytesToDrawable(buffer));
                }
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        holder.updateTimeText.setText(script.getScriptUpdateTime());
        // The ScriptBean itself is the tag, which the detail and run listeners cast back on click.
        holder.detailLayout.setTag(script);
        holder.detailLayout.setOnClickListener(new ScriptDetailClickListener(this));
        holder.runLayout.setTag(script);
        holder.runLayout.setOnClickListener(new ScriptRunClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_script, viewGroup, false);
        return new ScriptViewHolder(inflate);
    }

    public class ScriptViewHolder
        extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView describeText;
        public TextView updateTimeText;
        public ShadowLayout detailLayout;
        public ImageView coverImage;
        public RelativeLayout runLayout;

        public ScriptViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            describeText = view.findViewById(R.id.script_des);
            updateTimeText = view.findViewById(R.id.script_time);
            detailLayout = view.findViewById(R.id.shadow_layout);
            coverImage = view.findViewById(R.id.app_icon);
            LinearLayout contentLayout = view.findViewById(R.id.lv_app_icon);
            runLayout = view.findViewById(R.id.share_script);
        }
    }

}
