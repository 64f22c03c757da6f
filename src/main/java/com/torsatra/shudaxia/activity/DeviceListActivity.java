package com.torsatra.shudaxia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torsatra.shudaxia.R;

/**
 * Device slots of an account whose slots are all busy, opened by the WeChat sign-in with the
 * credentials as extras.
 */
public class DeviceListActivity extends BaseActivity {
    public String nickname;
    public String userId;
    public String userHeadUrl;
    public String authorization;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyImmersiveStyle();
        setContentView(R.layout.activity_device);
        Intent intent = getIntent();
        nickname = intent.getStringExtra("Nickname");
        userId = intent.getStringExtra("UserId");
        userHeadUrl = intent.getStringExtra("UserHeadUrl");
        authorization = intent.getStringExtra("Authorization");
    }

    public final void loadDeviceList() {
    }
}
