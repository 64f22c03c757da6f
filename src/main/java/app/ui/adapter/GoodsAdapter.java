/*
 * RecyclerView adapter for membership goods. Each row shows the plan name, current price,
 * struck-through original price, monthly rate and, when flagged, a first-charge badge. Rows
 * compare their position with selectedIndex to pick selected or normal styling. Each row's click
 * goes to a GoodsSelectListener built with this adapter and that position. selectedIndex starts at
 * 0, so the first row is styled as selected until it changes.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.GoodsData;

import java.util.List;

import common.util.StringHelper;

public class GoodsAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<GoodsData> goodsList;
    public GoodsData selectedGoods;
    public int selectedIndex;

    public GoodsAdapter(Context context, List<GoodsData> goodsList) {
        this.goodsList = goodsList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // goodsList must be non-null here, since its size is read directly.
        return goodsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;

        // selectedGoods is reassigned on each bind, so afterwards it holds the last row bound
        // rather than the highlighted one.
        selectedGoods = goodsList.get(position);

        goodsViewHolder.monthView.setText(selectedGoods.getVip_name());
        goodsViewHolder.priceView.setText(selectedGoods.getNow_price());
        goodsViewHolder.originPriceView.setText("原价¥" + selectedGoods.getOrigin_price());
        // setFlags replaces all paint flags with the strike-through flag alone rather than adding
        // it to the existing flags.
        goodsViewHolder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goodsViewHolder.reckonView.setText(selectedGoods.getReckon() + "元/月");

        // A new listener is made on each bind so it carries the current position of a reused
        // holder.
        goodsViewHolder.itemView.setOnClickListener(new GoodsSelectListener(this, position));
        if (selectedGoods.isFist_charge()) {
            goodsViewHolder.firstChargeView.setVisibility(View.VISIBLE);
        }
        // Both branches set the container background, the reckon background and both text colours,
        // so a reused row never keeps the other state's styling.
        if (selectedIndex == position) {
            goodsViewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_item_selected));
            StringHelper.setTextColor(context, R.color.goods_reckon_selected, goodsViewHolder.reckonView);
            goodsViewHolder.reckonView.setBackground(context.getResources().getDrawable(R.drawable.bg_goods_reckon_selected));
            StringHelper.setTextColor(context, R.color.text_selected, goodsViewHolder.monthView);
        } else {
            goodsViewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_card_normal));
            StringHelper.setTextColor(context, R.color.text_unselected, goodsViewHolder.reckonView);
            StringHelper.setTextColor(context, R.color.text_unselected, goodsViewHolder.monthView);
            goodsViewHolder.reckonView.setBackground(context.getResources().getDrawable(R.drawable.bg_goods_reckon_normal));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView monthView;
        public TextView priceView;
        public TextView originPriceView;
        public TextView reckonView;
        public TextView firstChargeView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            monthView = itemView.findViewById(R.id.month);
            priceView = itemView.findViewById(R.id.price);
            originPriceView = itemView.findViewById(R.id.originPrice);
            reckonView = itemView.findViewById(R.id.reckon);
            firstChargeView = itemView.findViewById(R.id.firstCharge);
        }
    }

    public interface OnGoodsSelectedListener {

    }

    /**
     * The interface declares no methods, so code that uses this field must cast it to a concrete
     * type to do anything with it.
     */
    public OnGoodsSelectedListener listener;

}
