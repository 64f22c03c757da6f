/*
 * Shows hot scripts in a RecyclerView, one row per entry of the scripts list. Each bind fills the
 * row's title and target app name, a description whose prefix is tinted, and a rounded,
 * center-cropped app icon loaded by Glide. The script's share code is stored as the tag of both
 * the row and its action area. The two click listeners receive only this adapter, so they read the
 * share code back with getTag.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.transform.RoundedCorners;
import base.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.HotScriptData;
import common.util.StringHelper;

import java.util.List;

/*热门脚本适配器*/
public class HotScriptAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten on every bind, so it holds the most recently bound script, not one the user
     * picked.
     */
    public HotScriptData selectedScript;
    public List<HotScriptData> scripts;
    public Context context;
    /**
     * Not set by the constructor; both click listeners return at once while it is null and
     * otherwise cast it to MainScriptListCallback.
     */
    public ScriptActionCallback callback;

    public HotScriptAdapter(Context context, List<HotScriptData> scripts) {
        this.scripts = scripts;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_hot_script, parent, false);
        return new HotScriptHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HotScriptHolder scriptHolder = (HotScriptHolder) holder;

        selectedScript = scripts.get(position);
        scriptHolder.titleText.setText(selectedScript.getScriptTitle());
        scriptHolder.usingAppText.setText(selectedScript.getUsingAppName());

        // An empty or null description falls back to a fixed text, and both variants begin with
        // the same five-character prefix.
        String content = TextUtils.isEmpty(selectedScript.getScriptDescribe()) ? "脚本说明： 未添加脚本说明" : StringHelper.newBuilder("脚本说明： ").append(selectedScript.getScriptDescribe()).toString();
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#66000000"));  // 设置要修改颜色的部分（这里是关键词）
        int startIndex = 0;
        // Five characters cover the four characters plus the full-width colon, so the span tints
        // exactly the prefix and leaves the following space and the description in the text's own
        // color.
        int endIndex = 5;  // 前缀“脚本说明：”的长度
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scriptHolder.describeText.setText(spannableString);

        //下面加一些圆角设置
        Glide.with(context)
                .asDrawable()
                .load(selectedScript.getApp_icon())
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(context, 6.0F)))
                .error(R.mipmap.ic_default)
                .into(scriptHolder.iconView);

        // A new listener is made on each bind, and the tag, not the bound position, tells it which
        // script was tapped.
        scriptHolder.itemView.setTag(selectedScript.getShare_code());
        scriptHolder.itemView.setOnClickListener(new HotScriptItemClickListener(this));

        scriptHolder.actionLayout.setTag(selectedScript.getShare_code());
        scriptHolder.actionLayout.setOnClickListener(new HotScriptImportClickListener(this));

    }


    @Override
    public int getItemCount() {
        return scripts.size();
    }

    public class HotScriptHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView usingAppText;
        public TextView describeText;
        public ImageView iconView;
        public RelativeLayout actionLayout;

        public HotScriptHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.script_title);
            usingAppText = view.findViewById(R.id.using_app);
            describeText = (TextView) view.findViewById(R.id.script_describe);
            iconView = (ImageView) view.findViewById(R.id.icon);
            actionLayout = (RelativeLayout) view.findViewById(R.id.action_layout);
        }
    }

    /**
     * Empty marker type; the click listeners cast it to MainScriptListCallback to reach the
     * activity.
     */
    public interface ScriptActionCallback { }
}
