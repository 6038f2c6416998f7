/*
 * Binds, unbinds and lists a member's car plates, queries a car's parking fee and pays a parking
 * order, each through one HTTP POST to the server. Every method first runs
 * FantaseeUtils.checkInternetConnection with the stored Context and Handler and posts only when it
 * returns true. The callback then sends one Message to that Handler. On success, what holds the
 * method's own code and obj holds the parsed items or object; on failure, what is -1 and the
 * bundle key "msg" holds the exception's message.
 */
package cn.zenteria.mobile.zhongnan.bussiness.seachcar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.library.http.response.ListResponse;
import cn.zenteria.mobile.zhongnan.model.seachcar.ParkingFeeEntity;
import cn.zenteria.mobile.zhongnan.model.seachcar.SeachcarEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * <p>
 * Description:查车类业务类
 * </p>
 */
public class SeachcarBuss extends SeachcarEntity {

	private static final long serialVersionUID = 7983098105038740522L;

	/**
	 * These are the success codes for Message.what, one per method in declaration order, 0x65 for
	 * bindCarNo through 0x69 for payParkingFee. Failures in all five methods use -1.
	 */
	public static final int BIND_CAR_NO_SUCCESS = 0x65;
	public static final int RELEASE_BIND_CAR_NO_SUCCESS = 0x66;
	public static final int GET_BIND_CAR_NO_LIST_SUCCESS = 0x67;
	public static final int GET_PARKING_INFO_SUCCESS = 0x68;
	public static final int PAY_PARKING_SUCCESS = 0x69;
	private Context context;
	private Handler handler;

	/**
	 * Stores the Context used for the connection check and the HTTP calls, and the Handler that
	 * receives every reply; neither is checked for null here.
	 */
	public SeachcarBuss(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	/** 绑定车牌 **/
	public void bindCarNo(String loginToken, String districtName, String carNo) {
		// When the check returns false, no request is made and no Message is sent from this
		// method.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			// The anonymous TypeToken subclass keeps the generic type at run time, so the reply is
			// parsed as a ListResponse whose items are SeachcarEntity.
			TypeToken<ListResponse<SeachcarEntity>> t = new TypeToken<ListResponse<SeachcarEntity>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters
					.add(new BasicNameValuePair("districtName", districtName));
			postParameters.add(new BasicNameValuePair("carNo", carNo));
			String sUrl = "https://server.example/mserver/member/bindCarNo.bdo";
			HttpUtils.post(context, sUrl, postParameters, t,
					new BaseResponseCallback<ListResponse<SeachcarEntity>>() {
						@Override
						public void onCompleted(HttpUtilsException e,
								ListResponse<SeachcarEntity> result) {
							// On success, obj is the list from result.getItems() and "msg" carries
							// a fixed text; on failure, obj stays unset.
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = BIND_CAR_NO_SUCCESS;
								msg.obj = result
										.getItems();
								Bundle bundle = new Bundle();
								bundle.putString("msg", "绑定成功！");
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

	/** 解除绑定 **/
	public void unbindCarNo(String loginToken, String memberBindCarId) {
		// The unbind request names the binding by memberBindCarId rather than by plate number.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			TypeToken<ListResponse<SeachcarEntity>> t = new TypeToken<ListResponse<SeachcarEntity>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("memberBindCarId",
					memberBindCarId));
			String sUrl = "https://server.example/mserver/member/unbindCarNo.bdo";
			HttpUtils.post(context, sUrl, postParameters, t,
					new BaseResponseCallback<ListResponse<SeachcarEntity>>() {
						@Override
						public void onCompleted(HttpUtilsException e,
								ListResponse<SeachcarEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = RELEASE_BIND_CAR_NO_SUCCESS;
								msg.obj = result
										.getItems();
								Bundle bundle = new Bundle();
								bundle.putString("msg", "解除绑定成功！");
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

	/** 获取车牌绑定列表 **/
	public void findBindCarList(String loginToken) {
		// Only the login token is sent; the reply's items are the member's bound cars.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			TypeToken<ListResponse<SeachcarEntity>> t = new TypeToken<ListResponse<SeachcarEntity>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			String sUrl = "https://server.example/mserver/member/findBindCarList.bdo";
			HttpUtils.post(context, sUrl, postParameters, t,
					new BaseResponseCallback<ListResponse<SeachcarEntity>>() {
						@Override
						public void onCompleted(HttpUtilsException e,
								ListResponse<SeachcarEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GET_BIND_CAR_NO_LIST_SUCCESS;
								msg.obj = result
										.getItems();
								// The success Bundle is left empty, so reading "msg" from it
								// returns null, unlike in bindCarNo and unbindCarNo.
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

	/** 查询停车费用 **/
	public void queryParkingFee(String carNo, String timestamp) {
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			// The reply holds a single object, so obj carries one ParkingFeeEntity from
			// getObject() instead of a list.
			TypeToken<EntityResponse<ParkingFeeEntity>> t = new TypeToken<EntityResponse<ParkingFeeEntity>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// Only carNo is sent here, with no login token, and the request goes through
			// HttpUtils.postWithSign rather than post.
			postParameters.add(new BasicNameValuePair("carNo", carNo));
			String sUrl = "https://server.example/mserver/security/queryParkingFee.bdo";
			HttpUtils.postWithSign(context, sUrl, postParameters, t,
					new BaseResponseCallback<EntityResponse<ParkingFeeEntity>>() {
						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<ParkingFeeEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GET_PARKING_INFO_SUCCESS;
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

	/** 缴费 **/
	public void payParkingFee(String loginToken, String orderNo) {
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			// The reply object is a plain String, which is passed on in obj unchanged on success.
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("orderNo", orderNo));
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			String sUrl = "https://server.example/mserver/security/payParkingFee.bdo";
			// Like queryParkingFee, this request is sent through postWithSign, with orderNo and
			// loginToken as its two parameters.
			HttpUtils.postWithSign(context, sUrl, postParameters, t,
					new BaseResponseCallback<EntityResponse<String>>() {
						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							Message msg = Message.obtain();
							// The success Message has an empty Bundle, so a Handler should take
							// the result from obj and read "msg" only when what is -1.
							if (e == null) {
								msg.what = PAY_PARKING_SUCCESS;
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
