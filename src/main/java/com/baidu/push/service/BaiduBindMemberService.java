/*
 * Checks, on every start command, whether this device can be bound to the logged-in member. The
 * push userId and channelId come from the private "sample" preferences, and the token comes from
 * MemberInfoBuss. When all three are non-empty it calls PushUtils.bindMemberDevice; otherwise it
 * asks the system to stop itself. It offers no binding interface.
 */
package com.baidu.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.zenteria.mobile.zhongnan.bussiness.membercenter.MemberInfoBuss;

import com.baidu.push.PushUtils;

/**
 * Reads the stored push identifiers and the member login token, and binds this device to the
 * member only when the token and both push identifiers are present.
 */
public class BaiduBindMemberService extends Service {

	/**
	 * Application context captured in onCreate, which the system runs before onStartCommand, so it
	 * is set by the time getViewData uses it.
	 */
	private Context context = null;

	public static final String TAG = "zhongnanBindService";

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		Log.e(TAG, "onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getViewData(context);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.e(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	private void getViewData(Context context){
		SharedPreferences pre = context.getSharedPreferences("sample",Context.MODE_PRIVATE);
        String userId = pre.getString("userId", "");
        String channelId = pre.getString("channelId", "");
        String loginToken = MemberInfoBuss.getMemberLoginToken();
        if (TextUtils.isEmpty(loginToken)) {
			Intent intent = new Intent(context,BaiduBindMemberService.class);
			context.stopService(intent);
			// stopService only requests the stop, so this return keeps the binding step from
			// running without a token.
			return;
		}
        if (TextUtils.isEmpty(userId)||TextUtils.isEmpty(channelId)) {
			Intent intent = new Intent(context,BaiduBindMemberService.class);
			context.stopService(intent);
		}else {
			PushUtils.bindMemberDevice(context,loginToken, userId, channelId);
		}
	}

}
