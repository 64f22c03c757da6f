package com.torsatra.shudaxia.activity;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsatra.shudaxia.R;

/**
 * The privacy policy.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(this, R.string.privacy_policy_title, R.string.privacy_policy_text);
    }

    /** A scrolling page of text under a title. */
    public static void showPage(BaseActivity activity, int title, int text) {
        activity.setTitle(title);
        TextView textView = new TextView(activity);
        textView.setPadding(48, 48, 48, 48);
        textView.setText(text);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(textView);
        activity.setContentView(scrollView);
    }
}
