/*
 * Handles the WeChat sign-in callback: onCreate and onNewIntent pass the incoming intent to the
 * IWXAPI, which calls onResp with the result. A successful auth response's code and device name
 * are posted to the signed wechat login endpoint. On a 200 reply with data, a user whose placeId
 * is 0 is sent to DeviceListActivity with identity extras. Any other user has the profile, token
 * and device fields written to the default MMKV store, followed by a LoginEvent. Cancel, error and
 * failure branches all close the activity.
 */
package com.torsatra.shudaxia.wxapi;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import app.net.json.BaseJsonCallback;
import app.model.geom.LoginEvent;
import app.filter.RequestSigner;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torsatra.shudaxia.R;
import com.torsatra.shudaxia.activity.BaseActivity;
import com.torsatra.shudaxia.activity.DeviceListActivity;
import com.torsatra.shudaxia.bean.BaseResult;
import com.torsatra.shudaxia.bean.LoginData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	/**
	 * Set in onCreate; onNewIntent dereferences it, so it must be created before any later intent
	 * arrives.
	 */
	public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		//创建一个IWXAPI，捆绑appID
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        setContentView(R.layout.activity_entry);
		try {
			Intent intent = getIntent();
			//处理当前intent的请求
			api.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent() calls return this newest intent
		// instead of the one that first started the activity.
		setIntent(intent);
		//处理当前intent的请求
		api.handleIntent(intent, this);
	}

	//wx返回请求/结果调用的方法
	@Override
	public void onResp(BaseResp resp) {
		//发送登录请求返回的结果
		if(resp.errCode == 0 && resp.getType() == 1){//type值为SendAuth.Resp
			SendAuth.Resp res = (SendAuth.Resp) resp;
			final String code = res.code;
			//用户登录接口
			Map<String, String> params = new HashMap<>();
			// Only the empty map is passed to the signer; code and device_name are attached
			// afterwards as form parameters on the request.
			String url = RequestSigner.buildSignedUrl("/api/app/v2/user/wechat/login", params);
			PostRequest<BaseResult<LoginData>> request =new PostRequest<>(url);
			// The "Login" tag lets OkGo find or cancel this request by tag.
			request.tag("Login");
			request.params("code",code,new boolean[0]);
			// Joins brand and model with an underscore, e.g. BRAND "abc" and MODEL "x1" give
			// "abc_x1".
			String phoneInfo = Build.BRAND + "_" + Build.MODEL;
			request.params("device_name",phoneInfo, new boolean[0]);
			request.execute(new BaseJsonCallback<BaseResult<LoginData>>() {

				@Override
				public void onError(Response<BaseResult<LoginData>> response) {
					super.onError(response);
					// A network or parse failure only shows the login-failed toast and closes;
					// nothing is stored.
					Toast.makeText(WXEntryActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
					finish();
				}

				@Override
				public void onSuccess(Response<BaseResult<LoginData>> response) {
					// An empty body or missing data is a failed sign-in.
					if(response.body() == null || response.body().data == null){
						Toast.makeText(WXEntryActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					if (response.code() == 200){
						String name = response.body().data.getUserinfo().getNickname();
						String userId = response.body().data.getUserinfo().getUid()+"";
						String headUrl = response.body().data.getUserinfo().getHeadimgurl();
						// The prefix is joined directly to the token, e.g. prefix "Bearer " and
						// token "t1" give "Bearer t1".
						String token = response.body().data.getGrant().getPrefix()+response.body().data.getGrant().getToken();
						int placeId = response.body().data.getDevice_info().getPlace_id();
						String expireTime = response.body().data.getDevice_info().getVip_expire_time();
						boolean recently_created = response.body().data.getDevice_info().isWas_recently_created();
						String vip_type = response.body().data.getDevice_info().getVip_type();
						String experienceDay = response.body().data.getDevice_info().getExperience_day();
						// With placeId 0, identity goes only into the intent extras: MMKV is not
						// written, IsLogin is not set and no LoginEvent is posted.
						if (placeId == 0){
							//显示设备列表
							Intent intent = new Intent();
							intent.setClass(WXEntryActivity.this,DeviceListActivity.class);
							intent.putExtra("Nickname",name);
							intent.putExtra("UserId",userId);
							intent.putExtra("UserHeadUrl",headUrl);
							intent.putExtra("Authorization",token);
							WXEntryActivity.this.startActivity(intent);
						}else {
							// Every key is written before the LoginEvent post, so a subscriber
							// that reads these MMKV keys sees the new values.
							MMKV.defaultMMKV().encode("Nickname",name);
							MMKV.defaultMMKV().encode("UserId",userId);
							MMKV.defaultMMKV().encode("UserHeadUrl",headUrl);
							MMKV.defaultMMKV().encode("EffectivePlace",true);
							MMKV.defaultMMKV().encode("Authorization",token);
							MMKV.defaultMMKV().encode("ExpiresTime",expireTime);
							MMKV.defaultMMKV().encode("RecentlyCreated",recently_created);
							MMKV.defaultMMKV().encode("ExperienceDay",experienceDay);
							MMKV.defaultMMKV().encode("IsVipExperience",response.body().data.getDevice_info().isIs_vip_expire());
							MMKV.defaultMMKV().encode("vipType",vip_type);
							MMKV.defaultMMKV().encode("PlaceId",placeId);
							MMKV.defaultMMKV().encode("IsLogin",true);
							EventBus.getDefault().post(new LoginEvent());
							Toast.makeText(WXEntryActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
							SensorsDataAPI.sharedInstance().track("login_success");
						}
						// Closes after either branch, so the new DeviceListActivity is left on
						// top.
						finish();
					}else {
						Toast.makeText(WXEntryActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
		}else if (resp.errCode == -2){
			Toast.makeText(this,"取消登录成功",Toast.LENGTH_SHORT).show();
			finish();
		}else {
			// Other error codes close silently, with no toast.
			finish();
		}
	}

	/**
	 * Requests sent from WeChat to the app are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {

	}
}
