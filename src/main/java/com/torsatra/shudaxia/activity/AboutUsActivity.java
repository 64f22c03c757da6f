package com.torsatra.shudaxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import base.util.AppUtils;

import com.torsatra.shudaxia.R;

/**
 * About us: the app's version, the user agreement, the privacy policy and account cancellation.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.version)).setText(AppUtils.getVersionName(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.tv_zhuxiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One intent is filled by the case and started once after the switch.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // Back closes this screen without starting anything.
                return;
            case R.id.agreement:
                intent.setClass(this, ServiceAgreementActivity.class);
                break;
            case R.id.privacy:
                intent.setClass(this, PrivacyActivity.class);
                break;
            case R.id.tv_zhuxiao:
                intent.setClass(this, ZhuXiaoActivity.class);
                break;
            default:
                // Other views start nothing.
                return;
        }
        startActivity(intent);
    }
}
