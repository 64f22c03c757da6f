package com.torsatra.shudaxia.activity;

import android.os.Bundle;

import com.torsatra.shudaxia.R;

/**
 * The user agreement.
 */
public class ServiceAgreementActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyActivity.showPage(this, R.string.service_agreement_title, R.string.service_agreement_text);
    }
}
