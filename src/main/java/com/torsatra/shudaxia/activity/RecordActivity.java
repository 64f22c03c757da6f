package com.torsatra.shudaxia.activity;

import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.torsatra.shudaxia.SdxApplication;

/**
 * Asks for screen capture before a recording pass and hands the grant to SdxApplication; the
 * floating recorder then starts the pass.
 */
public class RecordActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdxApplication.instance.mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(SdxApplication.instance.mediaProjectionManager.createScreenCaptureIntent(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            SdxApplication.instance.resultCode = resultCode;
            SdxApplication.instance.projectionIntent = data;
            Intent startIntent = new Intent("shudaxia.clicker.action");
            startIntent.putExtra("type", "startRecord");
            sendBroadcast(startIntent);
        }
        finish();
    }
}
