package com.torsatra.shudaxia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.request.GetRequest;
import com.tencent.mmkv.MMKV;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.SystemTime;

import java.util.HashMap;

import app.callback.SystemTimeCallback;
import app.dialog.PrivacyPolicyFragment;
import app.filter.RequestSigner;

/**
 * The launcher. On the first launch the privacy policy has to be accepted; the consent is kept,
 * so later launches go straight on. It then syncs the server time and opens the home screen.
 */
public class SplashAdActivity extends AppCompatActivity {

    public interface SplashAgreeListener extends PrivacyPolicyFragment.PrivacyAgreeListener {
        void agreePrivacy();
    }

    public PrivacyPolicyFragment privacyPolicyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (MMKV.defaultMMKV().decodeBool("AgreePrivacy", false)) {
            openHome();
        } else {
            privacyPolicyFragment = new PrivacyPolicyFragment();
            privacyPolicyFragment.agreeListener = new SplashAgreeListener() {
                @Override
                public void agreePrivacy() {
                    MMKV.defaultMMKV().encode("AgreePrivacy", true);
                    privacyPolicyFragment.dismiss();
                    openHome();
                }
            };
            privacyPolicyFragment.show(getSupportFragmentManager().beginTransaction(), "PrivacyPolicy");
        }
    }

    public final void openHome() {
        GetRequest<BaseResult<SystemTime>> request =
                new GetRequest<>(RequestSigner.buildSignedUrl("/api/app/v2/system/time", new HashMap<>()));
        request.tag("SystemTime");
        request.execute(new SystemTimeCallback(this));

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
