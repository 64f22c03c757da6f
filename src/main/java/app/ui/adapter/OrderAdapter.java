/*
 * Renders orders as rows showing the creation time, place, description, current and original
 * prices, order number, activity name and a coloured status label. orders starts as an empty list
 * and getItemCount follows its size, so callers fill or replace it and then notify the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsatra.shudaxia.bean.OrderListData;
import com.torsatra.shudaxia.R;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter
  extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts empty rather than null so getItemCount returns 0 before any data arrives.
     */
    public List<OrderListData.orderBean> orders = new ArrayList<>();

    public OrderAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        OrderListData.orderBean order = orders.get(position);
        holder.createdTimeText.setText(order.getCreated_time());
        holder.placeNameText.setText(order.getPlace_name());
        holder.descriptionText.setText(order.getDescription());
        // Prices are prefixed with the yuan sign; the original price also carries the "原价" label
        // and the order number the "订单号：" label.
        holder.nowPriceText.setText("¥" + order.getNow_price());
        holder.originPriceText.setText("原价¥" + order.getOrigin_price());
        holder.orderNumberText.setText("订单号：" + order.getOrder_number());
        holder.activityNameText.setText(order.getActivity_name());
        // Status codes map as follows: 1 is success, 0 or 3 is failed, and 2 or 4 is unpaid. Any
        // other value sets neither text nor colour, so the view keeps whatever it last showed.
        if(order.getStatus()==1){
        	holder.statusText.setText("交易成功");
        	holder.statusText.setTextColor(context.getResources().getColor(R.color.order_status_success));
        }else if(order.getStatus()==0 || order.getStatus()==3){
        	holder.statusText.setText("交易失败");
        	holder.statusText.setTextColor(context.getResources().getColor(R.color.order_status_failed));
        }else if(order.getStatus()==2 || order.getStatus()==4){
        	holder.statusText.setText("未支付");
        	holder.statusText.setTextColor(context.getResources().getColor(R.color.order_status_unpaid));
        }
        // Both branches are needed because holders are reused: without the GONE case a recycled
        // first-row holder would keep its divider further down the list.
        if(position==0){
            holder.dividerView.setVisibility(View.VISIBLE);
        }else{
            holder.dividerView.setVisibility(View.GONE);

        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_order, viewGroup, false);
        return new OrderViewHolder(inflate);
    }

    public class OrderViewHolder
            extends RecyclerView.ViewHolder {
        public TextView createdTimeText;
        public TextView placeNameText;
        public TextView descriptionText;
        public TextView nowPriceText;
        public TextView originPriceText;
        public TextView orderNumberText;
        public TextView activityNameText;
        public TextView statusText;
        public TextView dividerView;

        public OrderViewHolder(View view) {
            super(view);
            createdTimeText = view.findViewById(R.id.order_time);
            placeNameText = view.findViewById(R.id.order_place);
            descriptionText = view.findViewById(R.id.order_description);
            nowPriceText = view.findViewById(R.id.order_price);
            originPriceText = view.findViewById(R.id.order_real_price);
            orderNumberText = view.findViewById(R.id.order_num);
            activityNameText = view.findViewById(R.id.order_activity);
            statusText = view.findViewById(R.id.order_status);
            dividerView = view.findViewById(R.id.action_divider);
        }
    }

}
