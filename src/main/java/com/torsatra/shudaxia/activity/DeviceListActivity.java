package com.torsatra.shudaxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.LoginCallback;
import app.dialog.LogoutDialog;
import app.filter.RequestSigner;
import app.image.transform.ImageLoader;
import app.net.json.BaseJsonCallback;
import app.ui.adapter.PlaceListAdapter;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.DeviceData;
import com.torsatra.shudaxia.bean.DeviceLoginData;

import common.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Device slots of an account whose slots are all busy, opened by the WeChat sign-in with the
 * credentials as extras: pick a free slot and sign in on it, free an occupied one, or renew an
 * expired one in the member centre.
 */
public class DeviceListActivity extends BaseActivity {
    public String nickname;
    public String userId;
    public String userHeadUrl;
    public String authorization;
    public LogoutDialog logoutDialog;
    public RecyclerView deviceList;
    public TextView deviceListTitle;
    public PlaceListAdapter placeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyImmersiveStyle();
        setContentView(R.layout.activity_device);
        Intent intent = getIntent();
        nickname = intent.getStringExtra("Nickname");
        userId = intent.getStringExtra("UserId");
        userHeadUrl = intent.getStringExtra("UserHeadUrl");
        // The token from the sign-in authorises both the slot list and the slot sign-in.
        authorization = intent.getStringExtra("Authorization");

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.user_name)).setText(nickname);
        ((TextView) findViewById(R.id.user_id)).setText(StringHelper.newBuilder("ID:  ").append(userId).toString());
        ImageLoader.load(this, userHeadUrl, findViewById(R.id.user_head));
        deviceListTitle = findViewById(R.id.device_list_title);
        deviceList = findViewById(R.id.device_list);
        deviceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Signs in on the slot picked in the list.
        findViewById(R.id.bind_device).setOnClickListener(v -> {
            // Does nothing until the slot list has loaded and created an adapter.
            if (placeAdapter == null) {
                return;
            }
            HttpHeaders headers = StringHelper.headers("Authorization", authorization);
            String url = RequestSigner.buildSignedUrl("/api/app/v2/place/login", new HashMap<>());
            PostRequest<BaseResult<DeviceLoginData>> request = new PostRequest<>(url);
            request.tag("placeLogin");
            request.headers(headers);
            // Sends the adapter's current selection as place_id.
            request.params("place_id", placeAdapter.selectedPlaceId);
            // The reply is handled with this activity as context.
            request.execute(new LoginCallback(this));
        });
        // Loads the slot list once, when the screen is created.
        loadDeviceList();
    }

    /** Requests the account's slots with the token from the sign-in and fills the list. */
    public final void loadDeviceList() {
        HttpHeaders headers = StringHelper.headers("Authorization", authorization);
        String url = RequestSigner.buildSignedUrl("/api/app/v2/device/list", new HashMap<>());
        GetRequest<BaseResult<DeviceData>> request = new GetRequest<>(url);
        request.tag("devicelist");
        request.headers(headers);
        request.execute(new PlaceListCallback());
    }

    /** Fills the list from the device list reply; its listeners reach the activity through it. */
    public class PlaceListCallback extends BaseJsonCallback<BaseResult<DeviceData>> {
        /**
         * The listeners below reach the activity through this field.
         */
        public final DeviceListActivity activity = DeviceListActivity.this;

        public class PlaceActionListener implements PlaceListAdapter.OnPlaceActionListener {
            /**
             * Each listener keeps the callback that created it.
             */
            public final PlaceListCallback owner = PlaceListCallback.this;
        }

        public class PlaceSelectListener implements PlaceListAdapter.OnPlaceSelectListener {
            public final PlaceListCallback owner = PlaceListCallback.this;
        }

        @Override
        public void onSuccess(Response<BaseResult<DeviceData>> response) {
            if (response.body() != null && response.body().data != null) {
                DeviceData data = response.body().data;
                // Each reply builds a new adapter from a copy of the place list.
                placeAdapter = new PlaceListAdapter(activity, new ArrayList<>(data.getPlace_list()));
                placeAdapter.onPlaceActionListener = new PlaceActionListener();
                // Listeners are attached before the adapter is shown.
                placeAdapter.onPlaceSelectListener = new PlaceSelectListener();
                deviceList.setAdapter(placeAdapter);
                // With 3 busy of 5 devices the title reads "设备列表 「3/5」".
                deviceListTitle.setText(StringHelper.newBuilder("设备列表 「").append(data.getBusy_device()).append("/").append(data.getDevice_num()).append("」").toString());
            }
        }
    }
}
