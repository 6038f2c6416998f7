/*
 * Sends three sign-in activity requests to the mall server and reports each result to the caller's
 * Handler as a Message. Each public method checks connectivity through FantaseeUtils, builds a
 * form parameter list with the login token plus call-specific fields, and posts it through
 * HttpUtils with a Gson TypeToken describing the expected response wrapper. The asynchronous
 * callback turns the outcome into a Message: a success code from the constants below with the
 * parsed payload in obj, or what = -1 with the error text under the "msg" bundle key. The context
 * and handler given to the constructor are shared by all three calls.
 */
package cn.zenteria.mobile.zhongnan.bussiness.sign;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.library.http.response.ListResponse;
import cn.zenteria.mobile.zhongnan.model.shop.ShopHomeInfoEntity;
import cn.zenteria.mobile.zhongnan.model.sign.SignActivityEntity;
import cn.zenteria.mobile.zhongnan.model.sign.SignReceivePrizeEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 签到信息交互类
 */
public class SignInfoBuss extends ShopHomeInfoEntity{
	/**
	 * The success codes 100 to 102 are distinct so one Handler can tell which request finished,
	 * while failures of every request share what = -1 and differ only by their message text.
	 */
	public static final int GETSIGNACTIVITY_DATA_SUCCESS = 100;//获取签到活动
	public static final int TAKEMEMBERSIGNPRIZE_DATA_SUCCESS = 101;//会员使用签到奖品
	public static final int GETMEMBERSIGNACTIVITYPRIZE_DATA_SUCCESS = 102;//查看会员签到奖品信息

	private static final long serialVersionUID = 1L;
	
	/**
	 * Both fields are used by every request: context for the connectivity check and the HTTP call,
	 * handler as the receiver of results.
	 */
	private Context context;
	private Handler handler;
	
	public SignInfoBuss(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}
	
	
	/**
	 * 获取签到活动
	 */
	public void getSignActivity(String loginToken){
		// When the connectivity check returns false the method returns without sending a request
		// or posting any Message from this class.
		if(FantaseeUtils.checkInternetConnection(context, handler)){

			final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("loginToken", loginToken));

			String apiUrl = "https://mall-api.example/mserver/member/getSignActivity.bdo";
			// The anonymous subclass keeps the generic type at runtime so the body parses into an
			// EntityResponse holding one SignActivityEntity.
			TypeToken<EntityResponse<SignActivityEntity>> responseType = new TypeToken<EntityResponse<SignActivityEntity>>(){};
			
			HttpUtils.post(context, apiUrl, parameters, responseType, new BaseResponseCallback<EntityResponse<SignActivityEntity>>(){

				@Override
				public void onCompleted(HttpUtilsException exception, EntityResponse<SignActivityEntity> t) {
					Message msg = Message.obtain();
					if(exception == null){
						msg.what = GETSIGNACTIVITY_DATA_SUCCESS;
						// obj carries the unwrapped entity rather than the EntityResponse, and the
						// attached bundle stays empty on success.
						msg.obj = t.getObject();
						Bundle bundle = new Bundle();
						msg.setData(bundle);
					}else{
						// The handler reads the failure text from the "msg" key of the bundle set
						// below.
						msg.what = -1;
						Bundle bundle = new Bundle();
						bundle.putString("msg", exception.getMessage());
						msg.setData(bundle);
					}
					// Message.obtain takes a message from Android's pool; sendMessage queues it on
					// the handler's thread, where obj must be cast according to what.
					handler.sendMessage(msg);
				}
				
			});
		}
	}
	
	/**
	 * 会员使用签到奖品
	 */
	public void takeMemberSignPrize(String loginToken, String signActivityId, String signActivityPrizeId, String productId){
		if(FantaseeUtils.checkInternetConnection(context, handler)){

			// Sends the activity, prize and product ids together with the member token as form
			// fields.
			final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("loginToken", loginToken));
			parameters.add(new BasicNameValuePair("signActivityId", signActivityId));
			parameters.add(new BasicNameValuePair("signActivityPrizeId", signActivityPrizeId));
			parameters.add(new BasicNameValuePair("productId", productId));

			String apiUrl = "https://mall-api.example/mserver/member/takeMemberSignPrize.bdo";
			// Expects one SignReceivePrizeEntity back, the same entity type that
			// getMemberSignActivityPrize returns as a list.
			TypeToken<EntityResponse<SignReceivePrizeEntity>> responseType = new TypeToken<EntityResponse<SignReceivePrizeEntity>>(){};
			
			HttpUtils.post(context, apiUrl, parameters, responseType, new BaseResponseCallback<EntityResponse<SignReceivePrizeEntity>>(){

				@Override
				public void onCompleted(HttpUtilsException exception,EntityResponse<SignReceivePrizeEntity> t) {
					Message msg = Message.obtain();
					if(exception == null){
						msg.what = TAKEMEMBERSIGNPRIZE_DATA_SUCCESS;
						// On success obj is a single SignReceivePrizeEntity delivered under code
						// 101.
						msg.obj = t.getObject();
						Bundle bundle = new Bundle();
						msg.setData(bundle);
					}else{
						msg.what = -1;
						Bundle bundle = new Bundle();
						bundle.putString("msg", exception.getMessage());
						msg.setData(bundle);
					}
					handler.sendMessage(msg);
					
				}
				
			});
		}
	}
	
	/**
	 * 查看会员签到奖品信息
	 */
	public void getMemberSignActivityPrize(String loginToken, String isEffective){
		if(FantaseeUtils.checkInternetConnection(context, handler)){

			final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("loginToken", loginToken));
			// isEffective is passed through unchanged as a string.
			parameters.add(new BasicNameValuePair("isEffective", isEffective));

			String apiUrl = "https://mall-api.example/mserver/member/getMemberSignActivityPrize.bdo";
			// ListResponse rather than EntityResponse, because this call returns a collection.
			TypeToken<ListResponse<SignReceivePrizeEntity>> responseType = new TypeToken<ListResponse<SignReceivePrizeEntity>>(){};
			
			HttpUtils.post(context, apiUrl, parameters, responseType, new BaseResponseCallback<ListResponse<SignReceivePrizeEntity>>(){

				@Override
				public void onCompleted(HttpUtilsException exception,ListResponse<SignReceivePrizeEntity> t) {
					Message msg = Message.obtain();
					if(exception == null){
						msg.what = GETMEMBERSIGNACTIVITYPRIZE_DATA_SUCCESS;
						// obj holds the list from getItems(), so with what = 102 the handler casts
						// it to a List of SignReceivePrizeEntity.
						msg.obj = t.getItems();
						Bundle bundle = new Bundle();
						msg.setData(bundle);
					}else{
						msg.what = -1;
						Bundle bundle = new Bundle();
						bundle.putString("msg", exception.getMessage());
						msg.setData(bundle);
					}
					handler.sendMessage(msg);
					
				}
				
			});
		}
	}
	

}
