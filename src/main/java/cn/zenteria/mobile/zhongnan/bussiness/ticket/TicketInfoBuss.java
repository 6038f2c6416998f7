/*
 * Fetches a logged-in member's coupons of several kinds from a single server endpoint and hands
 * the parsed list to the UI through the Handler given to the constructor. Each public method
 * checks connectivity, builds form parameters that always include loginToken and a ticketType, and
 * posts them with a TypeToken naming the entity class to parse. Every callback reports back the
 * same way: a Message with what GET_TICKETS_SUCCESS and the item list in obj, or what -1 with the
 * error text under the bundle key "msg".
 */
package cn.zenteria.mobile.zhongnan.bussiness.ticket;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.ListResponse;
import cn.zenteria.mobile.zhongnan.model.Entity;
import cn.zenteria.mobile.zhongnan.model.coupon.DiscountTicketEntity;
import cn.zenteria.mobile.zhongnan.model.seckilling.SeckillingTicketEntity;
import cn.zenteria.mobile.zhongnan.model.ticket.PakingTicketEntity;
import cn.zenteria.mobile.zhongnan.model.ticket.ScoreTicketEntity;
import cn.zenteria.mobile.zhongnan.model.ticket.TicketEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds the Context and Handler shared by every request. All five methods report success with the
 * same what value, so a Handler shared between them cannot tell from what alone which kind of list
 * arrived.
 */
public class TicketInfoBuss extends Entity{
	
	private static final long serialVersionUID = 8983098105038740522L;
	private Context context;
	private Handler handler;
	/**
	 * Message.what for a successful list; failures use -1.
	 */
	public static final int GET_TICKETS_SUCCESS = 100;
	
	public TicketInfoBuss(Context ctx, Handler h){
		this.context = ctx;
		this.handler = h;
	}

	/**
	 * 获取券列表
	 * @Methods getMemberTicketList
	 * @param loginToken
	 * @param ticketType
	 * @param isEffective
	 */
	public void getMemberTicketList(final String loginToken, final String ticketType, final String isEffective){
		// The request is built and sent only when this check returns true; otherwise this method
		// itself sends no message to the handler.
		if(FantaseeUtils.checkInternetConnection(context, handler)){
			String sUrl = "https://server.example/mserver/member/getMemberDiscountTicketList.bdo";
			// The anonymous subclass keeps the full generic type ListResponse<TicketEntity> at
			// runtime so the reply can be parsed into TicketEntity items; the other methods change
			// only this element class.
			TypeToken<ListResponse<TicketEntity>> t = new TypeToken<ListResponse<TicketEntity>>() {};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// Unlike the other methods, ticketType comes from the caller rather than being fixed,
			// e.g. passing "DISCOUNT" posts the same ticketType as getMemberDiscountTicketList but
			// parses the items as TicketEntity.
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("ticketType", ticketType));
			postParameters.add(new BasicNameValuePair("isEffective", isEffective));
			HttpUtils.post(context, sUrl, postParameters,t, new BaseResponseCallback<ListResponse<TicketEntity>>(){

				@Override
				public void onCompleted(HttpUtilsException e,
						ListResponse<TicketEntity> response) {
					// Message.obtain takes a message from Android's pool instead of allocating
					// one; after it is sent the Handler owns it.
					Message msg = Message.obtain();
					// A null exception means success: obj carries the parsed item list and the
					// bundle carries a fixed success text under "msg".
					if(e==null){
						msg.what = GET_TICKETS_SUCCESS;
	                    // The list's element type is the one named in the TypeToken above, so the
	                    // handler must cast obj to a list of that type.
	                    msg.obj = response.getItems();
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg","获取券信息成功");
	                    msg.setData(bundle);
					}else {
						// On failure what is -1 and the exception's message goes under the same
						// "msg" key, so one handler branch can show either text.
						msg.what = -1;
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg",e.getMessage());
	                    msg.setData(bundle);
					}
					// The Handler delivers the message on its own Looper, which is where UI
					// updates belong.
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 获取积分券列表
	 * @Methods getMemberScoreTicketList
	 * @param loginToken
	 * @param pageIndex
	 * @param isEffective
	 */
	public void getMemberScoreTicketList(String loginToken, String pageIndex, String isEffective) {
		if(FantaseeUtils.checkInternetConnection(context, handler)){
			String sUrl = "https://server.example/mserver/member/getMemberDiscountTicketList.bdo";
			TypeToken<ListResponse<ScoreTicketEntity>> t = new TypeToken<ListResponse<ScoreTicketEntity>>() {};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			// Fixed to SCORE, and this is the only method that pages: pageIndex is forwarded
			// exactly as given.
			postParameters.add(new BasicNameValuePair("ticketType", "SCORE"));
			postParameters.add(new BasicNameValuePair("pageIndex", pageIndex));
			postParameters.add(new BasicNameValuePair("isEffective", isEffective));
			HttpUtils.post(context, sUrl, postParameters,t, new BaseResponseCallback<ListResponse<ScoreTicketEntity>>(){

				@Override
				public void onCompleted(HttpUtilsException e,
						ListResponse<ScoreTicketEntity> response) {
					Message msg = Message.obtain();
					if(e==null){
						msg.what = GET_TICKETS_SUCCESS;
	                    msg.obj = response.getItems();
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg","获取券信息成功");
	                    msg.setData(bundle);
					}else {
						msg.what = -1;
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg",e.getMessage());
	                    msg.setData(bundle);
					}
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 获取优惠券列表
	 * @Methods getMemberDiscountTicketList
	 * @param loginToken
	 */
	public void getMemberDiscountTicketList(String loginToken) {
		if(FantaseeUtils.checkInternetConnection(context, handler)){
			String sUrl = "https://server.example/mserver/member/getMemberDiscountTicketList.bdo";
			TypeToken<ListResponse<DiscountTicketEntity>> t = new TypeToken<ListResponse<DiscountTicketEntity>>() {};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			// Same endpoint as the other methods; only the fixed ticketType DISCOUNT and the
			// DiscountTicketEntity element type differ.
			postParameters.add(new BasicNameValuePair("ticketType", "DISCOUNT"));
			HttpUtils.post(context, sUrl, postParameters,t, new BaseResponseCallback<ListResponse<DiscountTicketEntity>>(){

				@Override
				public void onCompleted(HttpUtilsException e,
						ListResponse<DiscountTicketEntity> response) {
					Message msg = Message.obtain();
					if(e==null){
						msg.what = GET_TICKETS_SUCCESS;
	                    msg.obj = response.getItems();
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg","获取优惠券信息成功");
	                    msg.setData(bundle);
					}else {
						msg.what = -1;
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg",e.getMessage());
	                    msg.setData(bundle);
					}
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 获取秒杀券列表
	 * @Methods getMemberSeckillTicketList
	 * @param loginToken
	 */
	public void getMemberSeckillTicketList(String loginToken) {
		if(FantaseeUtils.checkInternetConnection(context, handler)){
			String sUrl = "https://server.example/mserver/member/getMemberDiscountTicketList.bdo";
			TypeToken<ListResponse<SeckillingTicketEntity>> t = new TypeToken<ListResponse<SeckillingTicketEntity>>() {};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			// Same request shape with ticketType SECKILL, parsed as SeckillingTicketEntity.
			postParameters.add(new BasicNameValuePair("ticketType", "SECKILL"));
			HttpUtils.post(context, sUrl, postParameters,t, new BaseResponseCallback<ListResponse<SeckillingTicketEntity>>(){

				@Override
				public void onCompleted(HttpUtilsException e,
						ListResponse<SeckillingTicketEntity> response) {
					Message msg = Message.obtain();
					if(e==null){
						msg.what = GET_TICKETS_SUCCESS;
	                    msg.obj = response.getItems();
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg","获取优惠券信息成功");
	                    msg.setData(bundle);
					}else {
						msg.what = -1;
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg",e.getMessage());
	                    msg.setData(bundle);
					}
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 获取停车券列表
	 * @Methods getMemberPakingTicketList
	 * @param loginToken
	 */
	public void getMemberPakingTicketList(String loginToken) {
		if(FantaseeUtils.checkInternetConnection(context, handler)){
			String sUrl = "https://server.example/mserver/member/getMemberDiscountTicketList.bdo";
			TypeToken<ListResponse<PakingTicketEntity>> t = new TypeToken<ListResponse<PakingTicketEntity>>() {};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			// Same request shape with ticketType PARKING, parsed as PakingTicketEntity.
			postParameters.add(new BasicNameValuePair("ticketType", "PARKING"));
			HttpUtils.post(context, sUrl, postParameters,t, new BaseResponseCallback<ListResponse<PakingTicketEntity>>(){

				@Override
				public void onCompleted(HttpUtilsException e,
						ListResponse<PakingTicketEntity> response) {
					Message msg = Message.obtain();
					if(e==null){
						msg.what = GET_TICKETS_SUCCESS;
	                    msg.obj = response.getItems();
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg","获取优惠券信息成功");
	                    msg.setData(bundle);
					}else {
						msg.what = -1;
	                    Bundle bundle = new Bundle();
	                    bundle.putString("msg",e.getMessage());
	                    msg.setData(bundle);
					}
					handler.sendMessage(msg);
				}
			});
		}
	}
}
