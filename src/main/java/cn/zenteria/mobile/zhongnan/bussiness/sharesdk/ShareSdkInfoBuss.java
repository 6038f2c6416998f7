/*
 * Reports a share action to the server by posting loginToken, sourceId and type. Unlike the other
 * request classes, it holds no Handler and skips the connectivity check, so the caller learns
 * nothing about the outcome.
 */
package cn.zenteria.mobile.zhongnan.bussiness.sharesdk;

import android.content.Context;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.zhongnan.model.Entity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 分享信息入库业务处理类
 */
public class ShareSdkInfoBuss extends Entity{

	/** 
	 * @Field: serialVersionUID     
	 */
	
	private static final long serialVersionUID = 8983098105038740522L;
	private Context context;
	public final static int SHARE_SUCCESS = 100;

	public ShareSdkInfoBuss(Context context) {
		this.context = context;
	}

	public void shareCampaignCallBack(final String loginToken, final String sourceId, final String type){
			// The response body is parsed as EntityResponse<String>.
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("sourceId", sourceId));
			postParameters.add(new BasicNameValuePair("type", type));
			String sUrl = "https://api.example/mserver/member/shareCampaignCallBack.bdo";
			// The callback reads neither the exception nor the result, so failures are not
			// surfaced to the caller.
			HttpUtils.post(context, sUrl, postParameters, t, new BaseResponseCallback<EntityResponse<String>>() {

				@Override
				public void onCompleted(HttpUtilsException e, EntityResponse<String> result) {
					Message.obtain();
				}
			});
	}

}
