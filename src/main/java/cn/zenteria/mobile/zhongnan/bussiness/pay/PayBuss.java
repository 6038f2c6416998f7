/*
 * Sends four signed POST requests for seckill and parking orders and reports each outcome to the
 * Handler given to the constructor as an android.os.Message. Each public method calls
 * FantaseeUtils.checkInternetConnection with the shared context and handler, builds form
 * parameters, and calls HttpUtils.postWithSign with a Gson TypeToken for EntityResponse<String>.
 * The callback turns success into a method-specific what code with result.getObject() as obj. It
 * turns failure into what -1 with the exception message under the bundle key "msg". Apart from the
 * context and handler, the class keeps no state between calls.
 */
package cn.zenteria.mobile.zhongnan.bussiness.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.zhongnan.model.Entity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付逻辑层
 */
public class PayBuss extends Entity {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to the connectivity check and to every HttpUtils call, and held for the object's
	 * lifetime.
	 */
	private Context context;
	/**
	 * Receives every result Message from the callbacks below: the success codes and the -1 failure
	 * code.
	 */
	private Handler handler;

	/**
	 * Written to Message.what on success so the handler can tell which request finished; failures
	 * from every method use -1, so these values must stay distinct from -1.
	 */
	public static final int CREAT_ORDER_SECKILLING_SUCCESS = 106;
	public static final int PAY_STRING_SECKILLING_SUCCESS = 107;
	public static final int PAY_STRING_PARKING_SUCCESS = 108;
	public static final int CREAT_ORDER_PARKING_SUCCESS = 109;

	public PayBuss(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 创建秒杀支付订单
	 * 
	 * @param loginToken
	 * @param seckillTicketId
	 */
	public void createSeckillOrder(String loginToken, String seckillTicketId) {
		// The request is built and sent only when this check returns true; otherwise the method
		// returns without starting a request, and no callback runs.
		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {
			// The anonymous subclass keeps the full generic type EntityResponse<String> available
			// at runtime despite erasure, so the response can be decoded into it.
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};
			// Form fields sent with the POST; their names must match what the endpoint reads.
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("seckillTicketId",
					seckillTicketId));
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			String sUrl = "https://mall.example/mserver/security/createSeckillOrder.bdo";
			// Asynchronous: this method returns at once, and the outcome arrives later in
			// onCompleted.
			HttpUtils.postWithSign(context, sUrl, postParameters,
					t, new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							// Message.obtain takes a message from the global pool instead of
							// allocating one; once sendMessage hands it over, it must not be
							// touched here.
							Message msg = Message.obtain();
							// A null exception counts as success: the decoded string goes in obj,
							// and the bundle stays empty.
							if (e == null) {
								msg.what = CREAT_ORDER_SECKILLING_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								msg.setData(bundle);
							} else {
								// -1 is the shared failure code; the handler reads the error text
								// from bundle key "msg", which holds null if the exception has no
								// message.
								msg.what = -1;
								Bundle bundle = new Bundle();
								bundle.putString("msg", e.getMessage());
								msg.setData(bundle);
							}
							// The message is delivered on the handler's own looper thread,
							// whatever thread runs onCompleted.
							handler.sendMessage(msg);
						}
					});

		}
	}

	/**
	 * 获取订单支付详情
	 * 
	 * @param orderNo
	 */
	public void checkIsSeckillTicketSoldOut(String orderNo) {
		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// Only the order number is sent; the answer arrives under
			// PAY_STRING_SECKILLING_SUCCESS with the returned string in obj.
			postParameters.add(new BasicNameValuePair("orderNo", orderNo));
			String sUrl = "https://mall.example/mserver/security/checkIsSeckillTicketSoldOut.bdo";
			HttpUtils.postWithSign(context, sUrl, postParameters,
					t, new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = PAY_STRING_SECKILLING_SUCCESS;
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
	 * Creates a parking order from the fee and car number, both sent as text exactly as given;
	 * success is reported under CREAT_ORDER_PARKING_SUCCESS with the returned string in obj.
	 */
	public void createParkingOrder(String loginToken, String parkingFee,
			String carNo) {
		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("parkingFee", parkingFee));
			postParameters.add(new BasicNameValuePair("carNo", carNo));
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			String sUrl = "https://mall.example/mserver/security/createParkingOrder.bdo";
			HttpUtils.postWithSign(context, sUrl, postParameters,
					t, new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = CREAT_ORDER_PARKING_SUCCESS;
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
	 * 获取订单支付详情
	 * 
	 * @param orderNo
	 */
	public void payParking(String orderNo) {
		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("orderNo", orderNo));
			// Posts only the order number; the string this endpoint returns reaches the handler as
			// obj under PAY_STRING_PARKING_SUCCESS.
			String sUrl = "https://mall.example/mserver/security/getAlipayPayStringForKuaiJie.bdo";
			HttpUtils.postWithSign(context, sUrl, postParameters,
					t, new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = PAY_STRING_PARKING_SUCCESS;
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
	
}
