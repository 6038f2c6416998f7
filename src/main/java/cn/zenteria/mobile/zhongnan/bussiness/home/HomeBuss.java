/*
 * Fetches the home-page advertisement data from the server and keeps a local database copy of
 * advertisement entries. The network call reports only through the Handler given to the
 * constructor. On success it sends a Message with what set to HOME_SUCCESS and the parsed
 * HomeEntity in obj. On failure it sends what -1 with the error text under the "msg" bundle key.
 * The local methods read and replace the AdvEntity table through the shared DBHelper instance, and
 * nothing here links the two paths, so callers decide when fetched data is stored.
 */
package cn.zenteria.mobile.zhongnan.bussiness.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.zhongnan.model.adv.AdvEntity;
import cn.zenteria.mobile.zhongnan.model.home.HomeEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.adffice.library.dbhelper.DBHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HomeBuss extends HomeEntity{
	private static final long serialVersionUID = 1L;

	private Context context;

	private Handler handler;

	public static final int HOME_SUCCESS = 120;

	public static HomeBuss memberInfo;

	/**
	 * Both arguments are kept for every later call, and each server reply is delivered to this
	 * handler.
	 */
	public HomeBuss(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取首页广告
	 */
	public void findAdvertisementsAndImages() {
		// The request is built and sent only when this connectivity check passes.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "http://mall.example/mserver/findAdvertisementsAndImages.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// The anonymous subclass keeps the full generic type EntityResponse<HomeEntity> at
			// runtime so Gson can parse the reply into it.
			TypeToken<EntityResponse<HomeEntity>> t = new TypeToken<EntityResponse<HomeEntity>>() {};
			HttpUtils.postWithSign(context, url, postParameters,t,
					new BaseResponseCallback<EntityResponse<HomeEntity>>() {
						
						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<HomeEntity> result) {
							Message msg = Message.obtain();
							// A null exception marks success, and the parsed entity travels in
							// obj.
							if (e == null) {
								msg.what = HOME_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								msg.setData(bundle);
							} else {
								msg.what = -1;
								Bundle bundle = new Bundle();
								bundle.putString("msg", e.getMessage());
								msg.setData(bundle);
							}
							handler.sendMessage(msg);
						}
					});
		}
	}

	/**
	 * 获取本地广告数据
	 */
	public List<AdvEntity> getAdvLocal() {
		return DBHelper.getInstance().query(AdvEntity.class);
	}

	/**
	 * 更新本地首页广告数据
	 */
	public void updateAdvLocal(List<AdvEntity> infoList) {
		DBHelper dbHelper = DBHelper.getInstance();
		// The delete and all inserts happen inside one transaction. An empty list still clears the
		// table and leaves it empty once committed.
		dbHelper.beginTransaction();
		dbHelper.delete(AdvEntity.class);
		for (AdvEntity info : infoList) {
			dbHelper.insert(info);
		}
		// Marking the transaction successful before ending it is what lets the delete and inserts
		// be kept instead of rolled back.
		dbHelper.setTransactionSuccessful();
		dbHelper.endTransaction();
	}
}
