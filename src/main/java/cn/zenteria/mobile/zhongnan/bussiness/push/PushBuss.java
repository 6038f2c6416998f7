/*
 * Fetches and deletes push messages on the server and reports each outcome to the caller's Handler
 * as an Android Message. Each method posts only after FantaseeUtils.checkInternetConnection, given
 * the stored Context and Handler, returns true. The callback turns the PageResponse reply into one
 * Message, with a success code or -1 in what and a text under the bundle key "msg".
 */
package cn.zenteria.mobile.zhongnan.bussiness.push;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.PageResponse;
import cn.zenteria.mobile.zhongnan.model.push.PushEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * <p>
 * Description:消息类业务类
 * </p>
 */
public class PushBuss extends PushEntity {

	private static final long serialVersionUID = 7983098105038740522L;
	/**
	 * These are the success codes for Message.what. Both methods use -1 for failure, so a Handler
	 * can tell the two replies apart only by these values.
	 */
	public static final int PUSH_RECORDS_SUCCESS = 0x65;
	public static final int PUSH_RECORDS_DEL_SUCCESS = 0x66;
	private Context context;
	private Handler handler;

	public PushBuss(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;

	}

	/** 消息列表 **/
	public void pushRecords(String loginToken, int pageIndex, int pageSize) {
		// When the check returns false, no request is made and this method sends no Message
		// itself.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			// The anonymous subclass keeps the full generic type at run time, so the reply can be
			// parsed into PageResponse<PushEntity>.
			TypeToken<PageResponse<PushEntity>> t = new TypeToken<PageResponse<PushEntity>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("pageIndex", String
					.valueOf(pageIndex)));
			postParameters.add(new BasicNameValuePair("pageSize", String
					.valueOf(pageSize)));
			String sUrl = "https://server.example/mserver/pushRecords.bdo";
			HttpUtils.post(context, sUrl, postParameters, t,
					new BaseResponseCallback<PageResponse<PushEntity>>() {
						@Override
						public void onCompleted(HttpUtilsException e,
								PageResponse<PushEntity> result) {
							// On success, obj holds result.getPage() and "msg" holds a fixed
							// success text. On failure, what is -1, obj stays unset and "msg"
							// holds the exception's message, so a reader should check what before
							// using obj.
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = PUSH_RECORDS_SUCCESS;
								msg.obj = result.getPage();
								Bundle bundle = new Bundle();
								bundle.putString("msg", "获取成功！");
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

	/** 删除信息消息 **/
	public void delPushRecords(String loginToken, String id) {
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			// A delete reply is parsed with the same page type as the list request, and its page
			// is passed on in obj.
			TypeToken<PageResponse<PushEntity>> t = new TypeToken<PageResponse<PushEntity>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("id", id));
			String sUrl = "https://server.example/mserver/delRecords.bdo";
			HttpUtils.post(context, sUrl, postParameters, t,
					new BaseResponseCallback<PageResponse<PushEntity>>() {
						@Override
						public void onCompleted(HttpUtilsException e,
								PageResponse<PushEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = PUSH_RECORDS_DEL_SUCCESS;
								msg.obj = result.getPage();
								Bundle bundle = new Bundle();
								bundle.putString("msg", "删除成功！");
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
