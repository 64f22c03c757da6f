/*
 * Handles WeChat payment callbacks, using the same intent hand-off as the sign-in entry. onCreate
 * and onNewIntent route the intent through IWXAPI to onResp. Only pay responses are reported, and
 * every response closes the activity.
 */
package com.torsatra.shudaxia.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.model.geom.PayResultEvent;

import com.torsatra.shudaxia.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that receives WeChat payment results and passes the error code on as a PayResultEvent.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	public IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
			Intent intent = getIntent();
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}      
    }
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Stores the newest intent so getIntent() no longer returns the one the activity was
		// started with.
		setIntent(intent);
        api.handleIntent(intent, this);
        
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// type 5: pay response
		if (resp.getType() == 5){
			// Codes other than 0, -1 and -2 show no toast but still reach the event post below.
			switch (resp.errCode){
				case 0:
					Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(this,"支付失败！",Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(this,"取消支付成功",Toast.LENGTH_SHORT).show();
			}
			// The code is sent as a string, e.g. -2 becomes "-2", and is posted after any toast
			// for codes 0, -1 and -2.
			EventBus.getDefault().post(new PayResultEvent(resp.errCode+""));
			finish();
		}else {
			// Non-pay responses close without posting an event.
			finish();
		}
	}

}
