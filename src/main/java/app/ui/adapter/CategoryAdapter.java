/*
 * Shows one row per category with its title and subtitle, binding each row to a
 * CategoryClickListener that opens that category's article link. The adapter keeps the caller's
 * list by reference and reads its size on each count, so the list must be refreshed through the
 * adapter's notify methods after it changes.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.bean.CategoryData;
import com.torsatra.shudaxia.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    public List<CategoryData.CategoryListBean> items;
    public Context context;

    public CategoryAdapter(Context context, List<CategoryData.CategoryListBean> list) {
        items = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_category, viewGroup, false);
        return new CategoryViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        CategoryData.CategoryListBean category = items.get(position);
        holder.titleText.setText(category.getTitle());
        holder.subtitleText.setText(category.getSub_title());
        // A new listener is created on each bind so a recycled row always opens the category it is
        // currently showing, not the one it was first bound to.
        holder.itemView.setOnClickListener(new CategoryClickListener(this, category));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder
            extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public CategoryViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            subtitleText = view.findViewById(R.id.sub_title);
            RelativeLayout itemRoot = view.findViewById(R.id.rl_title);
        }
    }

}
