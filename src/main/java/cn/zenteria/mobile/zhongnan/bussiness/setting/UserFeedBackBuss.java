/*
 * Posts user feedback (contact way and advice) to the server and reports the result to the
 * caller's Handler. The Message's what is FEEDBACK_SUCCESS or -1, and a "msg" text travels in its
 * Bundle. The connectivity check runs first, then local validation, and only then the request.
 */
package cn.zenteria.mobile.zhongnan.bussiness.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.zhongnan.model.member.FeedBackEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 反馈业务处理类
 */
public class UserFeedBackBuss extends FeedBackEntity {

	/** 
	 * @Field: serialVersionUID     
	 */
	
	private static final long serialVersionUID = 1L;
	private Context context;
	private Handler handler;
	/**
	 * Same numeric value (100) as SeckillingBuss.GET_SECKILLING_ALL_COUPONINFO_SUCCESS and
	 * ShopHomeInfoBuss.HOME_DATA_SUCCESS.
	 */
	public final static int FEEDBACK_SUCCESS = 100;

	public UserFeedBackBuss(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void userFeedBack(final String loginToken, final String contactWay, final String advice) {
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			Message msg = Message.obtain();
			// If any of the three inputs is null or empty, the method sends -1 with "参数传入有误！" at
			// once and posts nothing.
			if (TextUtils.isEmpty(contactWay) || TextUtils.isEmpty(advice) || TextUtils.isEmpty(loginToken)) {
				msg.what = -1;
				Bundle bundle = new Bundle();
				bundle.putString("msg", "参数传入有误！");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				String url = "https://api.example/mserver/userAdvice.bdo";

				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("loginToken", loginToken));
				postParameters.add(new BasicNameValuePair("contactWay", contactWay));
				postParameters.add(new BasicNameValuePair("advice", advice));
				// The response is typed as FeedBackEntity, but success depends only on e being
				// null; result is not passed to the handler.
				TypeToken<EntityResponse<FeedBackEntity>> t = new TypeToken<EntityResponse<FeedBackEntity>>() {
				};
				HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<EntityResponse<FeedBackEntity>>() {

					@Override
					public void onCompleted(HttpUtilsException e, EntityResponse<FeedBackEntity> result) {
						Message msg = Message.obtain();
						if (e == null) {
							msg.what = FEEDBACK_SUCCESS;
							Bundle bundle = new Bundle();
							bundle.putString("msg", "反馈成功");
							msg.setData(bundle);
						} else {
							msg.what = -1;
							Bundle bundle = new Bundle();
							bundle.putString("msg", e.getMessage());
							msg.setData(bundle);
						}
						// Exactly one Message is sent per completed request, on either branch.
						handler.sendMessage(msg);
					}
				});
			}
		}

	}

}
