package com.baidu.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.zhongnan.constant.Constants;

import com.baidu.android.pushservice.PushManager;
import com.baidu.push.service.BaiduBindService;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息推送工具: starts push work, keeps the push ids and the on/off state in the "sample" prefs,
 * and binds the device to the member on the server.
 */
public class PushUtils {

	private static final String TAG = "PushUtils";
	private static final String KEY_BIND = "bind";

	private static final PushManager.Receiver RECEIVER = new PushManager.Receiver() {

		@Override
		public void onBind(Context context, String userId, String channelId) {
			prefs(context).edit().putString(Constants.PrefrencesKeys.KEY_BIND_USERID, userId)
					.putString(Constants.PrefrencesKeys.KEY_BIND_CHANNELID, channelId)
					.putBoolean(KEY_BIND, true).commit();
			context.startService(new Intent(context, BaiduBindService.class));
		}

		@Override
		public void onMessage(Context context, String title, String description) {
			SharedPreferences pre = prefs(context);
			pre.edit().putInt(Constants.PrefrencesKeys.KEY_NOTIFYNUM,
					pre.getInt(Constants.PrefrencesKeys.KEY_NOTIFYNUM, 0) + 1).commit();
			context.sendBroadcast(new Intent(Constants.BROADCAST_ACTION_PUSH_MESSAGE));
		}
	};

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(Constants.SHARE_PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Starts push work unless the user switched push off in the settings. */
	public static void startWork(Context context) {
		if (prefs(context).getBoolean(KEY_BIND, true)) {
			PushManager.startWork(context, RECEIVER);
		}
	}

	public static boolean hasBind(Context context) {
		return prefs(context).getBoolean(KEY_BIND, false);
	}

	public static void setBind(Context context, boolean bind) {
		prefs(context).edit().putBoolean(KEY_BIND, bind).commit();
		if (bind) {
			PushManager.startWork(context, RECEIVER);
		} else {
			PushManager.stopWork(context);
		}
	}

	public static void bindMemberDevice(Context context, String loginToken, String userId, String channelId) {
		bindDevice(context, loginToken, userId, channelId);
	}

	public static void bindDevice(Context context, String loginToken, String userId, String channelId) {
		TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {};
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("loginToken", loginToken));
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("channelId", channelId));
		HttpUtils.post(context, Constants.HttpURL.BINDDEVICE, params, t, new BaseResponseCallback<EntityResponse<String>>() {

			@Override
			public void onCompleted(HttpUtilsException e, EntityResponse<String> result) {
				if (e != null) {
					Log.e(TAG, "bindDevice: " + e.getMessage());
				}
			}
		});
	}
}
