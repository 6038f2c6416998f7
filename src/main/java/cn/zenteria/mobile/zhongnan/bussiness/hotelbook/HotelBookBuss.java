/*
 * Wraps the hotel-booking server calls: hotel list, order creation, a member's order list,
 * cancellation, order details, room price, and price with availability check. Each public method
 * follows one pattern. It checks connectivity with the stored context and handler, builds form
 * parameters, and posts them with HttpUtils.postWithSign using a TypeToken that fixes the reply
 * type. It then turns the callback into a Message for the handler. Success uses the method's own
 * constant in what and puts the parsed list or object in obj. Every failure uses what -1 with the
 * exception text under the "msg" bundle key, so a handler can tell calls apart only on success.
 */
package cn.zenteria.mobile.zhongnan.bussiness.hotelbook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.library.http.response.ListResponse;
import cn.zenteria.mobile.zhongnan.model.Entity;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelEntity;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelOrderDetailsEntity;
import cn.zenteria.mobile.zhongnan.model.hotelbook.HotelOrderEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HotelBookBuss extends Entity {
	private static final long serialVersionUID = 1L;
	/**
	 * Both are set once in the constructor; every request reads them, and every reply is sent to
	 * the handler.
	 */
	private Context context;
	private Handler handler;
	/**
	 * 酒店列表
	 */
	public static final int GETHOTELLIST_SUCCESS = 100;
	/**
	 * 创建酒店订单
	 */
	public static final int CREATEHOTELORDER_SUCCESS = 101;
	/**
	 * 获取当前登陆用户所有酒店订单
	 */
	public static final int GETHOTELORDERLISTBYMEMBER_SUCCESS = 102;
	/**
	 * 取消酒店订单
	 */
	public static final int CANCELHOTELORDER_SUCCESS = 103;
	/**
	 * 获取订单详情
	 */
	public static final int GETORDERDETAIL_SUCCESS = 104;
	/**
	 * 获取酒店价格
	 */
	public static final int GETHOTELPRICE_SUCCESS = 105;
	/**
	 * 查询房价并检查房间
	 */
	public static final int GETORDERROOMPRICEANDCHECKROOM_SUCCESS = 106;

	public HotelBookBuss(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取酒店数据列表
	 */
	public void getHotelList() {
		// No request is made unless this connectivity check passes.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			// The list is sent empty: this call takes no arguments.
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			String url = "http://mall.example/mserver/security/getHotelList.bdo";
			// The anonymous subclass keeps ListResponse<HotelEntity> at runtime so Gson can parse
			// the reply into a list response.
			TypeToken<ListResponse<HotelEntity>> t = new TypeToken<ListResponse<HotelEntity>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<ListResponse<HotelEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								ListResponse<HotelEntity> result) {
							// Message.obtain takes a Message from the platform pool, so the
							// handler should not keep it after handling it.
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GETHOTELLIST_SUCCESS;
								// List endpoints pass result.getItems(), so obj holds a List of
								// HotelEntity for the handler to cast.
								msg.obj = result.getItems();
								Bundle bundle = new Bundle();
								msg.setData(bundle);
							} else {
								// All failures share what -1, and the exception message is the
								// only detail passed on, under the "msg" key.
								msg.what = -1;
								Bundle bundle = new Bundle();
								bundle.putString("msg", e.getMessage());
								msg.setData(bundle);
							}
							// sendMessage queues the message for the thread whose Looper the
							// handler is bound to.
							handler.sendMessage(msg);
						}
					});
		}
	}
	
	/**
	 * 创建酒店订单
	 * @param loginToken 令牌
	 * @param start 入店日期
	 * @param end  离店日期
	 * @param firstarrtime 最早到店时间
	 * @param lastarrtime  最晚到店时间
	 * @param htltyp 酒店类型
	 * @param htlcd 酒店代码
	 * @param htlnm 酒店名称
	 * @param rmcd 房间代码
	 * @param acctnm 入住人名字
	 * @param roomcount 预定数量
	 * @param contact 联系人名字
	 * @param contacttel 联系人电话
	 * @param mealcnt 餐食
	 * @param rtamt 项目金额
	 * @param drtamt 实付金额
	 * @param htladdr 酒店地址
	 */
	public void createHotelOrder(String loginToken,String start,String end,String firstarrtime,String lastarrtime,String htltyp,String htlcd
			,String htlnm,String rmcd,String acctnm,String roomcount,String contact,String contacttel,String mealcnt,String rtamt,
			String drtamt,String htladdr){
		// All seventeen arguments are sent as form fields named after the parameters, in argument
		// order. No value is checked or converted here, so dates, counts and amounts must already
		// be in the string form the server expects.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("start", start));
			postParameters.add(new BasicNameValuePair("end", end));
			postParameters.add(new BasicNameValuePair("firstarrtime", firstarrtime));
			postParameters.add(new BasicNameValuePair("lastarrtime", lastarrtime));
			postParameters.add(new BasicNameValuePair("htltyp", htltyp));
			postParameters.add(new BasicNameValuePair("htlcd", htlcd));
			postParameters.add(new BasicNameValuePair("htlnm", htlnm));
			postParameters.add(new BasicNameValuePair("rmcd", rmcd));
			postParameters.add(new BasicNameValuePair("acctnm", acctnm));
			postParameters.add(new BasicNameValuePair("roomcount", roomcount));
			postParameters.add(new BasicNameValuePair("contact", contact));
			postParameters.add(new BasicNameValuePair("contacttel", contacttel));
			postParameters.add(new BasicNameValuePair("mealcnt", mealcnt));
			postParameters.add(new BasicNameValuePair("rtamt", rtamt));
			postParameters.add(new BasicNameValuePair("drtamt", drtamt));
			postParameters.add(new BasicNameValuePair("htladdr", htladdr));
			postParameters.add(new BasicNameValuePair("rtamt", "0"));
			
			String url = "https://mall.example/mserver/security/createHotelOrder.bdo";
			// The reply is parsed as a single HotelOrderDetailsEntity, the same type
			// getOrderDetail parses, so both success messages carry that type in obj.
			TypeToken<EntityResponse<HotelOrderDetailsEntity>> t = new TypeToken<EntityResponse<HotelOrderDetailsEntity>>() {};
			
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<HotelOrderDetailsEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<HotelOrderDetailsEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = CREATEHOTELORDER_SUCCESS;
								// obj holds the HotelOrderDetailsEntity from the reply.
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
	 * 获取当前登陆用户所有酒店订单
	 * @param loginToken 令牌
	 */
	public void getHotelOrderListByMember(String loginToken){
		if (FantaseeUtils.checkInternetConnection(context, handler)) {			
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// The login token is the only parameter of this request.
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			
			String url = "https://mall.example/mserver/security/getHotelOrderListByMember.bdo";
			TypeToken<ListResponse<HotelOrderEntity>> t = new TypeToken<ListResponse<HotelOrderEntity>>() {};
			
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<ListResponse<HotelOrderEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								ListResponse<HotelOrderEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GETHOTELORDERLISTBYMEMBER_SUCCESS;
								// obj holds the List of HotelOrderEntity returned by the server.
								msg.obj = result.getItems();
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
	 * 取消酒店订单
	 * @param loginToken 登陆令牌
	 * @param orderNo 订单号
	 */
	public void cancelHotelOrder(String loginToken,String orderNo){
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			// The same loginToken and orderNo pair is sent by getOrderDetail, so one order number
			// can feed both calls.
			postParameters.add(new BasicNameValuePair("orderNo", orderNo));
			
			String url = "https://mall.example/mserver/security/cancelHotelOrder.bdo";
			// The reply body is parsed as a plain String, which is placed in obj unchanged.
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {};
			
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = CANCELHOTELORDER_SUCCESS;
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
	 * 获取订单详情
	 */
	public void getOrderDetail(String loginToken,String orderNo){
		// The request takes the login token and order number and posts to the getOrderDetail
		// endpoint.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("orderNo", orderNo));
			
			String url = "https://mall.example/mserver/security/getOrderDetail.bdo";
			TypeToken<EntityResponse<HotelOrderDetailsEntity>> t = new TypeToken<EntityResponse<HotelOrderDetailsEntity>>() {};
			
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<HotelOrderDetailsEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<HotelOrderDetailsEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GETORDERDETAIL_SUCCESS;
								// obj holds the HotelOrderDetailsEntity for the requested order.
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
	 * 获取酒店价格
	 */
	public void getHotelPrice(String start,String end,String htlcd,String rmcd){
		// Sends the stay dates with hotel and room codes; unlike getOrderRoomPriceAndCheckRoom, no
		// hotel address or port is added.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("start", start));
			postParameters.add(new BasicNameValuePair("end", end));
			postParameters.add(new BasicNameValuePair("htlcd", htlcd));
			postParameters.add(new BasicNameValuePair("rmcd", rmcd));
			
			// The endpoint name differs from the method name: this price lookup posts to
			// getOrderRoomPrice.
			String url = "http://mall.example/mserver/security/getOrderRoomPrice.bdo";
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {};
			
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GETHOTELPRICE_SUCCESS;
								// The price arrives as a String in obj; any parsing into a number
								// is left to the handler.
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
	 * 查询房价并检查房间
	 */
	public void getOrderRoomPriceAndCheckRoom(String start,String end,String htlcd,String rmcd,String htlip,String htlport){
		// Sends the same four fields as getHotelPrice plus htlip and htlport, all passed through
		// as given.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("start", start));
			postParameters.add(new BasicNameValuePair("end", end));
			postParameters.add(new BasicNameValuePair("htlcd", htlcd));
			postParameters.add(new BasicNameValuePair("rmcd", rmcd));
			postParameters.add(new BasicNameValuePair("htlip", htlip));
			postParameters.add(new BasicNameValuePair("htlport", htlport));
			
			String url = "http://mall.example/mserver/security/getOrderRoomPriceAndCheckRoom.bdo";
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {};
			
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GETORDERROOMPRICEANDCHECKROOM_SUCCESS;
								// The combined price and room check reply is a single String in
								// obj under GETORDERROOMPRICEANDCHECKROOM_SUCCESS.
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								msg.setData(bundle);
							} else {
								// As in every call here, failure gives what -1 and the exception
								// message under "msg".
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
