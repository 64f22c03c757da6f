/*
 * Shows the signed-in user's profile header and their device places, filled from one authenticated
 * list request. onCreate reads the token, user id, nickname and avatar URL from the default MMKV
 * store, binds the views, sets up two vertical lists and then calls loadDevices, which needs the
 * token already read because it sends it as the Authorization header. A successful response builds
 * a DeviceListAdapter that reports place actions and selections back to this activity, a
 * LoginHistoryAdapter for the history list, and two busy/total counters. The add-device button
 * hands off through the event bus and closes the screen.
 */
package com.torsatra.shudaxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.LogoutDialog;
import app.filter.RequestSigner;
import app.image.transform.ImageLoader;
import app.model.geom.PlaceSelectEvent;
import app.net.json.BaseJsonCallback;
import app.ui.adapter.DeviceListAdapter;
import app.ui.adapter.LoginHistoryAdapter;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.DeviceData;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both DeviceListAdapter listener interfaces so the adapter built in loadDevices can
 * route place actions and selections back to this activity.
 */
public class DeviceManagementActivity extends BaseActivity implements DeviceListAdapter.OnPlaceActionListener, DeviceListAdapter.OnPlaceSelectListener {

    public TextView busyCountText;
    public TextView deviceListTitle;
    public RecyclerView historyList;
    public RecyclerView deviceList;
    /**
     * Stays null until the first successful device response; each successful load replaces it with
     * a new adapter.
     */
    public DeviceListAdapter placeAdapter;

    /**
     * Filled in onCreate before loadDevices runs, and sent unchanged as the Authorization header
     * value.
     */
    public String token;
    public String userId;

    public LogoutDialog logoutDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyImmersiveStyle();
        setContentView(R.layout.activity_device);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView user_name = findViewById(R.id.user_name);
        TextView user_id = findViewById(R.id.user_id);
        busyCountText = findViewById(R.id.tv_busy_count);
        deviceListTitle = findViewById(R.id.device_list_title);
        ImageView user_head = findViewById(R.id.user_head);
        deviceList = findViewById(R.id.device_list);
        historyList = findViewById(R.id.device_history_list);

        // LinearLayoutManager(context, orientation, reverse): false keeps items in top-to-bottom order.
        deviceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        historyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Both lists opt out of nested scrolling, so they do not take part in nested scrolling
        // with an enclosing scrolling parent.
        deviceList.setNestedScrollingEnabled(false);
        historyList.setNestedScrollingEnabled(false);

        // These reads must happen before loadDevices at the end of onCreate, because the request
        // header uses token.
        token = MMKV.defaultMMKV().decodeString("Authorization");
        userId = MMKV.defaultMMKV().decodeString("UserId");

        // A user id of 123 shows as "ID:  123" with two spaces; if the stored value is null,
        // StringBuilder appends the text "null".
        user_id.setText(new StringBuilder().append("ID:  ").append(userId).toString());
        user_name.setText(MMKV.defaultMMKV().decodeString("Nickname"));
        ImageLoader.load(this, MMKV.defaultMMKV().decodeString("UserHeadUrl"), user_head);

        findViewById(R.id.btn_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts PlaceSelectEvent(1, 0) on the event bus before finishing, so whichever screen
                // is subscribed handles the add-device step once this screen closes.
                EventBus.getDefault().post(new PlaceSelectEvent(1, 0));
                finish();
            }
        });

        loadDevices();
    }

    /**
     * Sends a signed GET with an empty parameter map and fills the lists and counters only on
     * success; if the body or its data is null, the screen keeps whatever it showed before.
     */
    public final void loadDevices() {

        HashMap<String, String> params = new HashMap<>();

        // 构造带签名 URL
        String url = RequestSigner.buildSignedUrl("/api/app/v2/device/list", params);

        GetRequest<BaseResult<DeviceData>> request = new GetRequest<>(url);
        // 请求标签
        request.tag("devicelist");

        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Authorization", token);
        // 设置请求头
        request.headers(httpHeaders);

        // 发起请求
        request.execute(new BaseJsonCallback<BaseResult<DeviceData>>() {
            @Override
            public void onSuccess(Response<BaseResult<DeviceData>> response) {
                if (response.body() != null && response.body().data != null) {
                    DeviceData data = response.body().data;

                    // Copies the places into a new list owned by the adapter; addAll throws
                    // NullPointerException if getPlace_list returns null.
                    ArrayList<DeviceData.PlaceListBean> placeList = new ArrayList<>();
                    placeList.addAll(data.getPlace_list());

                    placeAdapter = new DeviceListAdapter(DeviceManagementActivity.this, placeList);
                    deviceList.setAdapter(placeAdapter);

                    // Registers this activity for both adapter callbacks right after the adapter
                    // is attached to the list.
                    if (placeAdapter != null) {
                        placeAdapter.onPlaceActionListener = DeviceManagementActivity.this;

                        placeAdapter.onPlaceSelectListener = DeviceManagementActivity.this;
                    }

                    // 历史记录
                    LoginHistoryAdapter historyAdapter = new LoginHistoryAdapter(DeviceManagementActivity.this, data.getPlace_history());
                    historyList.setAdapter(historyAdapter);

                    // With busy_device 3 and device_num 5 the counter reads 3/5 inside corner
                    // brackets; the title below repeats the same figure.
                    busyCountText.setText(new StringBuilder().append("当前在线设备数「").append(data.getBusy_device()).append("/").append(data.getDevice_num()).append("」").toString());

                    deviceListTitle.setText(new StringBuilder().append("设备列表 「").append(data.getBusy_device()).append("/").append(data.getDevice_num()).append("」").toString());
                }
            }
        });
    }
}
