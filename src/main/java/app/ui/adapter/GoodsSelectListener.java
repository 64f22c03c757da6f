/*
 * Handles a tap on one goods entry at a fixed position. It reaches the owning screen through the
 * adapter's listener and refreshes the goods list. It then copies the chosen item's original
 * price, current price and vip id into that screen's activity, and finally marks the position as
 * the adapter's selectedIndex.
 */
package app.ui.adapter;

import android.view.View;

import com.torsatra.shudaxia.activity.MemberGoodsCallback;
import com.torsatra.shudaxia.bean.GoodsData;
import common.util.StringHelper;

public class GoodsSelectListener implements View.OnClickListener {
    public final GoodsAdapter adapter;
    public final int position;

    /**
     * The position is fixed at construction and is used unchanged as the index into goodsList.
     */
    public GoodsSelectListener(GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final int pos = position;
        // Throws ClassCastException if the adapter's listener is not a MemberGoodsCallback.
        MemberGoodsCallback goodsCallback = (MemberGoodsCallback) adapter.listener;
        // The refresh is requested before selectedIndex is updated. It still works because the
        // rebind runs on a later layout pass, after this method returns.
        goodsCallback.goodsAdapter.notifyDataSetChanged();
        goodsCallback.owner.activity.originPriceText.setText(StringHelper.newBuilder("原价¥")
                .append(((GoodsData) goodsCallback.goodsList.get(pos)).getOrigin_price()).toString());
        goodsCallback.owner.activity.nowPriceText.setText(((GoodsData) goodsCallback.goodsList.get(pos)).getNow_price());
        goodsCallback.owner.activity.vipId = ((GoodsData) goodsCallback.goodsList.get(pos)).getVip_id();
        adapter.selectedIndex = position;
    }
}
