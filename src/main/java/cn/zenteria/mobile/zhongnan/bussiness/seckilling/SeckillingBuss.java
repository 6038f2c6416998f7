/*
 * Sends seckill-coupon requests to the remote service and reports each outcome to the caller's
 * Handler as a Message. The Message's what is a success constant or -1, obj carries the parsed
 * list or entity, and a Bundle carries a "msg" text. Each public method first calls
 * FantaseeUtils.checkInternetConnection with the shared context and handler. If that returns
 * false, the method sends nothing itself. Otherwise it calls HttpUtils.post with a Gson TypeToken
 * for the response shape, and the callback builds and sends the Message. Context and handler are
 * set once in the constructor and used by every call.
 */
package cn.zenteria.mobile.zhongnan.bussiness.seckilling;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.library.http.response.ListResponse;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SeckillingBuss extends SeckillingTicketEntity {
	/**
	 * Success values of Message.what sent to the handler; every failure path in this class uses -1
	 * instead.
	 */
	public final static int GET_SECKILLING_ALL_COUPONINFO_SUCCESS  = 100;
	public static final int DO_RECEIVE_COUPON_SUCCESS              = 103;
	public static final int GET_SECKILLING_BYBUSINESSMODEL_COUPONINFO_SUCCESS = 102;
	public static final int CREAT_ORDER_SECKILLING_SUCCESS = 106;
	
	/** 
	 * @Field: serialVersionUID     
	 */
	private static final long serialVersionUID = 7983098105038740522L;
	/**
	 * Used for the connectivity check and as the first argument of each HttpUtils.post call.
	 */
	private Context context;
	/**
	 * Receives every result Message, both success and failure.
	 */
	private Handler handler;
	
	public SeckillingBuss(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	/**
	 * 获取秒杀券列表
	 */
	
	public void getSecKillTicketList(final String loginToken, final String isStart){
		// The check is given the handler as well; when it returns false no request is made and
		// this method sends no Message.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			// The anonymous subclass keeps the generic type at runtime, so the response can be
			// parsed as ListResponse<SeckillingTicketEntity> rather than a raw list.
			TypeToken<ListResponse<SeckillingTicketEntity>> t = new TypeToken<ListResponse<SeckillingTicketEntity>>(){};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			// isStart is posted exactly as the caller passes it; no value is checked here.
			postParameters.add(new BasicNameValuePair("isStart", isStart));
			String sUrl = "https://api.example/mserver/ticket/getSecKillTicketList.bdo";
			HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<ListResponse<SeckillingTicketEntity>>() {
				@Override
				public void onCompleted(HttpUtilsException e, ListResponse<SeckillingTicketEntity> result) {
					// Message.obtain takes a Message from the platform pool instead of allocating
					// a new one.
					Message msg = Message.obtain();
					if (e == null) {
						msg.what = GET_SECKILLING_ALL_COUPONINFO_SUCCESS;
						// On success obj holds the item list, and the Bundle also carries the
						// response's "time" value as a long under "time".
						msg.obj = result.getItems();
						Bundle bundle = new Bundle();
						bundle.putString("msg", "获取秒杀商品成功");
						bundle.putLong("time", result.getTime());
						msg.setData(bundle);
					} else {
						// On failure only the exception's message is passed on, under the same
						// "msg" key the success path uses.
						msg.what = -1;
						Bundle bundle = new Bundle();
						bundle.putString("msg", e.getMessage());
						msg.setData(bundle);
					}
					// Reached on both branches, so the handler gets exactly one Message per
					// completed request.
					handler.sendMessage(msg);
				}
			});
		}
	}
	
	
	/**
	 * 按商家模式获取秒杀券列表
	 */
	
	public void getSecKillTicketListByBusinessModelCode(final String loginToken, final String businessModelCode){
		// Same flow as getSecKillTicketList, but it filters by businessModelCode and sends no
		// "time" value in the Bundle.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			TypeToken<ListResponse<SeckillingTicketEntity>> t = new TypeToken<ListResponse<SeckillingTicketEntity>>(){};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("businessModelCode", businessModelCode));
			String sUrl = "https://api.example/mserver/ticket/getSecKillTicketListByBusinessModelCode.bdo";
			HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<ListResponse<SeckillingTicketEntity>>() {
				@Override
				public void onCompleted(HttpUtilsException e, ListResponse<SeckillingTicketEntity> result) {
					Message msg = Message.obtain();
					if (e == null) {
						msg.what = GET_SECKILLING_BYBUSINESSMODEL_COUPONINFO_SUCCESS;
						msg.obj = result.getItems();
						Bundle bundle = new Bundle();
						bundle.putString("msg", "获取秒杀券成功");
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
	 * 领取优惠券
	 */
	
	public void takeTicket(final String loginToken, final String ticketId, final String ticketType){
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			Message msg = Message.obtain();
			// A null or empty ticketId is rejected locally with -1 and "参数传入有误！" and no request is
			// sent; loginToken and ticketType are posted without any check.
			if (TextUtils.isEmpty(ticketId)) {
				msg.what = -1;
				Bundle bundle = new Bundle();
				bundle.putString("msg", "参数传入有误！");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				TypeToken<EntityResponse<SeckillingTicketEntity>> t = new TypeToken<EntityResponse<SeckillingTicketEntity>>(){};
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("loginToken", loginToken));
				postParameters.add(new BasicNameValuePair("ticketId", ticketId));
				postParameters.add(new BasicNameValuePair("ticketType", ticketType));
				String sUrl = "https://api.example/mserver/member/takeTicket.bdo";
				HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<EntityResponse<SeckillingTicketEntity>>() {
					@Override
					public void onCompleted(HttpUtilsException e, EntityResponse<SeckillingTicketEntity> result) {
						Message msg = Message.obtain();
						if (e == null) {
							msg.what = DO_RECEIVE_COUPON_SUCCESS;
							// On success obj is the single returned entity and the Bundle is
							// empty, so there is no "msg" key.
							msg.obj = result.getObject();
							Bundle bundle = new Bundle();
							msg.setData(bundle);
						} else {
							msg.what = -1;
							Bundle bundle = new Bundle();
							bundle.putString("msg", e.getMessage());
							// The failure Bundle also carries the exception's code under "code",
							// which the handler can read alongside "msg".
							bundle.putString("code", e.getCode());
							msg.setData(bundle);
						}
						handler.sendMessage(msg);
					}
				});
			}
		}
	}
}
