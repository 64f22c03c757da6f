package com.torsatra.shudaxia.activity;

import com.torsatra.shudaxia.bean.GoodsData;

import java.util.List;

import app.ui.adapter.GoodsAdapter;

/**
 * The member centre's plan list: a tap on a plan (GoodsSelectListener) makes it the one to buy.
 */
public class MemberGoodsCallback implements GoodsAdapter.OnGoodsSelectedListener {
    public final MemberCenterActivity.GoodsListHandler owner;
    public final GoodsAdapter goodsAdapter;
    public final List<GoodsData> goodsList;

    public MemberGoodsCallback(MemberCenterActivity.GoodsListHandler owner, GoodsAdapter goodsAdapter, List<GoodsData> goodsList) {
        this.owner = owner;
        this.goodsAdapter = goodsAdapter;
        this.goodsList = goodsList;
    }
}
