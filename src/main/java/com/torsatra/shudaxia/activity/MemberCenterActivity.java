package com.torsatra.shudaxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.DeviceData;
import com.torsatra.shudaxia.bean.GoodsData;
import com.torsatra.shudaxia.bean.OrderListData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback.PayConfirmCallback;
import app.callback.PayModeCallback;
import app.callback.WxPayCallback;
import app.filter.RequestSigner;
import app.model.geom.PayResultEvent;
import app.model.geom.PlaceSelectEvent;
import app.net.json.BaseJsonCallback;
import app.image.transform.ImageLoader;
import app.ui.adapter.GoodsAdapter;
import app.ui.adapter.GoodsSelectListener;
import app.ui.adapter.OrderAdapter;
import app.ui.adapter.PlaceAdapter;
import common.util.StringHelper;

/**
 * The member centre: the account's device slots, the VIP plans, WeChat Pay for the chosen slot and
 * plan, and the order history. Opened signed in (token in MMKV) or from the device list of a
 * sign-in, which passes the account as extras.
 */
public class MemberCenterActivity extends BaseActivity {

    public TextView agreementLink;
    public TextView privacyLink;
    public TextView originPriceText;
    public TextView nowPriceText;
    public TextView payButton;
    public RecyclerView placeRecycler;
    public RecyclerView goodsRecycler;
    public PlaceAdapter placeAdapter;
    public OrderAdapter orderAdapter;
    public List<DeviceData.PlaceListBean> placeList = new ArrayList<>();

    public String nickname;
    public String userId;
    public String userHeadUrl;
    public String authorization;
    public int type;
    /**
     * "0" buys a new slot; any other id renews that slot.
     */
    public String placeId;
    public int vipId;
    public String payMode;
    public String orderNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyImmersiveStyle();
        setContentView(R.layout.activity_member_center);
        Intent intent = getIntent();
        nickname = intent.hasExtra("Nickname") ? intent.getStringExtra("Nickname") : MMKV.defaultMMKV().decodeString("Nickname");
        userId = intent.hasExtra("UserId") ? intent.getStringExtra("UserId") : MMKV.defaultMMKV().decodeString("UserId");
        userHeadUrl = intent.hasExtra("UserHeadUrl") ? intent.getStringExtra("UserHeadUrl") : MMKV.defaultMMKV().decodeString("UserHeadUrl");
        authorization = intent.hasExtra("Authorization") ? intent.getStringExtra("Authorization") : MMKV.defaultMMKV().decodeString("Authorization");
        placeId = intent.getIntExtra("PlaceId", MMKV.defaultMMKV().decodeInt("PlaceId", 0)) + "";
        type = intent.getIntExtra("type", 0);

        ((TextView) findViewById(R.id.user_name)).setText(nickname);
        ((TextView) findViewById(R.id.user_id)).setText("ID:  " + userId);
        ImageLoader.load(this, userHeadUrl, findViewById(R.id.user_head));
        agreementLink = findViewById(R.id.membership_agreement);
        privacyLink = findViewById(R.id.privacy);
        originPriceText = findViewById(R.id.original_price);
        nowPriceText = findViewById(R.id.unit_price);
        payButton = findViewById(R.id.open_pay);
        placeRecycler = findViewById(R.id.recycler_view);
        goodsRecycler = findViewById(R.id.price_recycler_view);
        RecyclerView orderRecycler = findViewById(R.id.order);
        placeRecycler.setLayoutManager(new LinearLayoutManager(this));
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        orderRecycler.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(this);
        orderRecycler.setAdapter(orderAdapter);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MemberCenterActivity.this, ServiceAgreementActivity.class));
            }
        });
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MemberCenterActivity.this, PrivacyActivity.class));
            }
        });
        findViewById(R.id.current_equipment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MemberCenterActivity.this, DeviceManagementActivity.class));
            }
        });

        EventBus.getDefault().register(this);
        loadPlaces();
        loadPayGoods();
        loadPayModes();
        loadOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public final void loadPlaces() {
        Request request = new GetRequest<>(RequestSigner.buildSignedUrl("/api/app/v2/device/list", new HashMap<String, String>()));
        request.tag("devicelist");
        request.headers(StringHelper.headers("Authorization", authorization));
        request.execute(new PlaceListHandler(this));
    }

    public final void loadPayGoods() {
        Request request = new GetRequest<>(RequestSigner.buildSignedUrl("/api/app/v2/vip/goods", new HashMap<String, String>()));
        request.tag("goods");
        request.headers(StringHelper.headers("Authorization", authorization));
        request.execute(new GoodsListHandler(this));
    }

    public final void loadPayModes() {
        Request request = new GetRequest<>(RequestSigner.buildSignedUrl("/api/app/v2/pay/mode", new HashMap<String, String>()));
        request.tag("paymode");
        request.headers(StringHelper.headers("Authorization", authorization));
        request.execute(new PayModeCallback(this));
    }

    public final void loadOrders() {
        Request request = new GetRequest<>(RequestSigner.buildSignedUrl("/api/app/v2/order/list", new HashMap<String, String>()));
        request.tag("orderlist");
        request.headers(StringHelper.headers("Authorization", authorization));
        request.execute(new BaseJsonCallback<BaseResult<OrderListData>>() {
            @Override
            public void onSuccess(Response<BaseResult<OrderListData>> response) {
                if (response.body() != null && response.body().data != null && response.body().data.getItems() != null) {
                    orderAdapter.orders = response.body().data.getItems();
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Creates the order for the chosen slot and plan; WxPayCallback hands it to WeChat Pay.
     */
    public final void createOrder() {
        Request request = new PostRequest<>(RequestSigner.buildSignedUrl("/api/app/v2/order/create", new HashMap<String, String>()));
        request.tag("order");
        request.headers(StringHelper.headers("Authorization", authorization));
        request.params("vip_id", vipId);
        request.params("place_id", placeId);
        request.params("pay_mode", payMode);
        request.execute(new WxPayCallback(this));
    }

    /**
     * WeChat's pay result (the error code from WXPayEntryActivity): the server says whether the
     * order is paid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        Request request = new PostRequest<>(RequestSigner.buildSignedUrl("/api/app/v2/order/confirm", new HashMap<String, String>()));
        request.tag("confirm");
        request.headers(StringHelper.headers("Authorization", authorization));
        request.params("order_number", orderNumber);
        request.execute(new PayConfirmCallback(this, event.text));
        loadOrders();
    }

    /**
     * A slot chosen on the device management screen: (2, place id) renews it, (1, 0) adds a slot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaceSelect(PlaceSelectEvent event) {
        selectPlace(event.placeId);
    }

    public final void selectPlace(int id) {
        placeId = id + "";
        payButton.setText(id == 0 ? "立即开通" : "立即续费");
        if (placeAdapter != null) {
            placeAdapter.selectedIndex = -1;
            for (int i = 0; i < placeList.size(); i++) {
                if (placeList.get(i).getPlace_id() == id) {
                    placeAdapter.selectedIndex = i;
                }
            }
            placeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The account's slots from the device list; a tap on a row chooses it.
     */
    public static class PlaceListHandler extends BaseJsonCallback<BaseResult<DeviceData>> {
        public final MemberCenterActivity activity;

        public PlaceListHandler(MemberCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<BaseResult<DeviceData>> response) {
            if (response.body() != null && response.body().data != null) {
                activity.placeList = response.body().data.getPlace_list();
                activity.placeAdapter = new PlaceAdapter(activity, activity.placeList);
                activity.placeAdapter.listener = new PlaceSelectListener(this);
                activity.placeRecycler.setAdapter(activity.placeAdapter);
                activity.selectPlace(Integer.parseInt(activity.placeId));
            }
        }

        public static class PlaceSelectListener implements PlaceAdapter.OnPlaceSelectedListener {
            public final PlaceListHandler outerHolder;

            public PlaceSelectListener(PlaceListHandler outerHolder) {
                this.outerHolder = outerHolder;
            }
        }
    }

    /**
     * The VIP plans; the first is chosen until a tap chooses another.
     */
    public static class GoodsListHandler extends BaseJsonCallback<BaseResult<List<GoodsData>>> {
        public final MemberCenterActivity activity;

        public GoodsListHandler(MemberCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<BaseResult<List<GoodsData>>> response) {
            if (response.body() != null && response.body().data != null && !response.body().data.isEmpty()) {
                List<GoodsData> goodsList = response.body().data;
                GoodsAdapter goodsAdapter = new GoodsAdapter(activity, goodsList);
                MemberGoodsCallback goodsCallback = new MemberGoodsCallback(this, goodsAdapter, goodsList);
                goodsAdapter.listener = goodsCallback;
                activity.goodsRecycler.setAdapter(goodsAdapter);
                new GoodsSelectListener(goodsAdapter, 0).onClick(null);
            }
        }
    }
}
