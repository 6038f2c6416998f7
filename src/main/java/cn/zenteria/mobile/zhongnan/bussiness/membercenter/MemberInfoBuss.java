/*
 * Keeps the signed-in member's record in a local database table and sends member-account requests
 * to a remote service. Static methods read, replace, update or delete that stored record through
 * DBHelper; the save methods delete every row before inserting, so the reads treat the first row
 * as the current member. Instance methods need the Context and Handler given to the constructor:
 * each one checks connectivity, posts form parameters, and in the async callback sends one Message
 * to the handler. That Message carries a result code in what, the parsed object or list in obj,
 * and any error text under the bundle key "msg". Login, both register flows, profile fetch and
 * profile update also replace the stored record with the member the server returns.
 */
package cn.zenteria.mobile.zhongnan.bussiness.membercenter;

import android.content.ContentValues;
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
import cn.zenteria.mobile.zhongnan.constant.Constants;
import cn.zenteria.mobile.zhongnan.model.member.IntegralEntity;
import cn.zenteria.mobile.zhongnan.model.member.MemberCardEntity;
import cn.zenteria.mobile.zhongnan.model.member.MemberInfoEntity;
import cn.zenteria.mobile.zhongnan.model.sign.SignEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.adffice.library.dbhelper.DBHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Adds a Context and a Handler to the entity it extends; instance request methods rely on both and
 * report only through that Handler.
 */
public class MemberInfoBuss extends MemberInfoEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Each success code goes into Message.what; failures send -1, except captcha sending, which
	 * has its own failure code.
	 */
	public static final int LOGIN_SUCCESS = 100; // 登入
	public static final int REGISTER_SUCCESS = 101; // 注册
	public static final int GETCAPTCHA_SUCCESS = 102; // 发送验证码成功
	public static final int VERIFYCAPTCHA_SUCCESS = 103; // 验证验证码成功
	public static final int RESETPASSWORD_SUCCESS = 104; // 忘记密码-修改密码成功
	public static final int UPDATEUSERINFO_SUCCESS = 105; // 修改会员资料
	public static final int GETUSERINFO_SUCCESS = 106; // 获取用户信息
	public static final int GETCAPTCHA_FAILD = 107; // 发送验证码失败
	public static final int GETCARD_SUCCESS = 108; // 获取会员卡号
	public static final int MEMBERSIGN_SUCCESS = 109; // 签到
	public static final int GET_INTEGRALDETAIL_SUCCESS = 109; // 获取积分详情

	public static MemberInfoBuss memberInfo;

	/**
	 * Passed to the connectivity check and to every HttpUtils call.
	 */
	private Context context;
	/**
	 * Every request callback calls sendMessage on this without a null check, so it must be set
	 * before any request method is called.
	 */
	private Handler handler;
	

	public MemberInfoBuss(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取会员信息<br>
	 */
	public static MemberInfoEntity getMemberInfo() {
		// Reads all stored member rows and returns the first one. Null means no stored record,
		// whether the query gave null or an empty list.
		DBHelper dbHelper = DBHelper.getInstance();
		List<MemberInfoEntity> memberInfoList = dbHelper.query(MemberInfoEntity.class);
		if (memberInfoList != null && memberInfoList.size() > 0) {
			return memberInfoList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Wraps one column/value pair in ContentValues and applies it to matching local rows. For
	 * example, column "nickname" with value "Amy" and a null where clause would set that column on
	 * every stored row.
	 */
	public static void setUpdateData(String column, String columnValues, String whereClause, String[] whereArgs) {
		ContentValues values = new ContentValues();
		values.put(column, columnValues);
		updateMemberInfo(values, whereClause, whereArgs);
	}

	/**
	 * Changes only the local table; the server is not contacted, unlike the instance
	 * updateMemberInfo overload.
	 */
	public static void updateMemberInfo(ContentValues values, String whereClause, String[] whereArgs) {
		DBHelper dbHelper = DBHelper.getInstance();
		dbHelper.update(MemberInfoEntity.class, values, whereClause, whereArgs);
	}

	/**
	 * Logged in means a stored record exists and its token is neither null nor ""
	 * (TextUtils.isEmpty); no request is made to check the token.
	 */
	public static boolean isLogin() {
		MemberInfoEntity memberInfo = getMemberInfo();
		if (memberInfo == null || TextUtils.isEmpty(memberInfo.getLoginToken())) {
			return false;
		}

		return true;
	}

	/**
	 * Returns null both when nothing is stored and when the stored record has no token, so callers
	 * cannot tell these cases apart.
	 */
	public static String getMemberLoginToken() {
		MemberInfoEntity memberInfo = getMemberInfo();
		if (memberInfo != null) {
			return memberInfo.getLoginToken();
		} else {
			return null;
		}
	}

	/**
	 * Deletes every stored member row, after which isLogin returns false and getMemberLoginToken
	 * returns null.
	 */
	public static void logoff(String account) {
		DBHelper dbHelper = DBHelper.getInstance();
		dbHelper.delete(MemberInfoEntity.class);
	}

	/**
	 * Delete comes before insert so the table holds only the new record; reversing the order would
	 * erase the row just written.
	 */
	public static void saveMemberInfo(MemberInfoEntity data) {
		DBHelper dbHelper = DBHelper.getInstance();
		dbHelper.delete(MemberInfoEntity.class);
		dbHelper.insert(data);
	}

	public static void saveMemberInfo(MemberInfoEntity data, String loginToken) {
		DBHelper dbHelper = DBHelper.getInstance();
		dbHelper.delete(MemberInfoEntity.class);
		// Sets the token on the caller's object itself before it is written, so that object also
		// carries the new token afterwards.
		data.setLoginToken(loginToken);
		dbHelper.insert(data);
	}

	/**
	 * 登入请求<br>
	 * 
	 * @param mobileNumber
	 * @param password
	 */
	public void loginRequest(String mobileNumber, String password) {
		// When the check fails, nothing is posted and this method sends no Message of its own.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/login.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			postParameters.add(new BasicNameValuePair("password", password));

			// The anonymous subclass keeps the generic type at runtime, so the response body can
			// be parsed into EntityResponse<MemberInfoEntity>.
			TypeToken<EntityResponse<MemberInfoEntity>> t = new TypeToken<EntityResponse<MemberInfoEntity>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<MemberInfoEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e, EntityResponse<MemberInfoEntity> result) {
							// Takes a Message from Android's pool rather than allocating a new
							// one.
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = LOGIN_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								// On success the bundle stays empty; only the failure branch puts
								// text under "msg".
								msg.setData(bundle);

								// Replaces the stored member with the one the server returned, so
								// later static reads such as isLogin see the new session.
								saveMemberInfo(result.getObject());
							} else {
								// -1 is the shared failure code; the handler must read the reason
								// from the "msg" bundle entry.
								msg.what = -1;
								Bundle bundle = new Bundle();
								bundle.putString("msg", e.getMessage());
								msg.setData(bundle);
							}
							// Queues the Message on the handler's looper, so the handler sees the
							// result on its own thread, not the callback's.
							handler.sendMessage(msg);
						}
					});
		}
	}

	/**
	 * 注册请求<br>
	 * 
	 * @param mobileNumber
	 * @param nickname
	 * @param password
	 */
	public void registerRequest(String mobileNumber, String nickname, String password) {
		// Same flow as login: on success the returned member replaces the stored record and
		// REGISTER_SUCCESS is sent.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/register.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			postParameters.add(new BasicNameValuePair("nickname", nickname));
			postParameters.add(new BasicNameValuePair("password", password));

			TypeToken<EntityResponse<MemberInfoEntity>> t = new TypeToken<EntityResponse<MemberInfoEntity>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<MemberInfoEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e, EntityResponse<MemberInfoEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = REGISTER_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								msg.setData(bundle);

								saveMemberInfo(result.getObject());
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
	 * 发送验证码请求<br>
	 * 
	 * @param mobileNumber
	 * @param isRegister
	 *            注册时为true，忘记密码时为false
	 */
	public void sendCaptcha(String mobileNumber, boolean isRegister) {
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/getCaptcha.bdo";
			// Picks the endpoint by purpose: true keeps the registration captcha URL, false
			// switches to the forgot-password captcha URL. Both post only the mobile number.
			if (!isRegister) {
				url = "https://api.example/mserver/member/forgetPasswordSendCaptcha.bdo";
			}
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e, EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GETCAPTCHA_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								msg.setData(bundle);
							} else {
								// A dedicated failure code, not -1, so the handler can treat a
								// failed captcha send apart from other failures.
								msg.what = GETCAPTCHA_FAILD;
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
	 * 确定验证码请求<br>
	 * 
	 * @param mobileNumber
	 * @param captcha
	 */
	public void validateCaptcha(String mobileNumber, String captcha) {
		// Only reports the server's verdict; nothing is stored locally whatever the outcome.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/validateCaptcha.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			postParameters.add(new BasicNameValuePair("captcha", captcha));
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e, EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = VERIFYCAPTCHA_SUCCESS;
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
	 * 重置密码请求<br>
	 * 
	 * @param mobileNumber
	 * @param password
	 */
	public void resetPassword(String mobileNumber, String password) {
		// Leaves the local member record untouched; only the handler learns the outcome.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/forgetPassword.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			postParameters.add(new BasicNameValuePair("password", password));
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e, EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = RESETPASSWORD_SUCCESS;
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
	 * 获取会员信息<br>
	 * 
	 * @param loginToken
	 */
	public void getMemberInfo(String loginToken) {
		// Fetches the member from the server, whereas the static no-argument getMemberInfo only
		// reads the local table. On success the result replaces the stored record.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/getMemberInfo.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			TypeToken<EntityResponse<MemberInfoEntity>> t = new TypeToken<EntityResponse<MemberInfoEntity>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<MemberInfoEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e, EntityResponse<MemberInfoEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GETUSERINFO_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								msg.setData(bundle);

								// Clears the shared Constants flag once fresh member data has
								// arrived, then stores that data.
								Constants.USERDATA_HAS_CHANGE = false;
								saveMemberInfo(result.getObject());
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
	 * 修改会员资料<br>
	 * 
	 * @param loginToken
	 * @param birthday
	 * @param sex
	 * @param address
	 * @param email
	 * @param nickname
	 */
	public void updateMemberInfo(String loginToken, String birthday, String sex, String address, String email,
			String nickname) {
		// Sends all six profile fields in one request, each passed as given. On success the
		// server's updated member replaces the local record and the shared change flag is cleared.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/updateMemberInfo.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("birthday", birthday));
			postParameters.add(new BasicNameValuePair("sex", sex));
			postParameters.add(new BasicNameValuePair("address", address));
			postParameters.add(new BasicNameValuePair("email", email));
			postParameters.add(new BasicNameValuePair("nickname", nickname));
			TypeToken<EntityResponse<MemberInfoEntity>> t = new TypeToken<EntityResponse<MemberInfoEntity>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<MemberInfoEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e, EntityResponse<MemberInfoEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = UPDATEUSERINFO_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								msg.setData(bundle);

								Constants.USERDATA_HAS_CHANGE = false;
								saveMemberInfo(result.getObject());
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
	 * 找回会员卡号码<br>
	 * 
	 * @param loginToken
	 */
	public void findMemberCards(String loginToken) {
		// The response is a list, so obj carries result.getItems() rather than a single object;
		// the cards are not stored locally.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/findMemberCards.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			TypeToken<ListResponse<MemberCardEntity>> t = new TypeToken<ListResponse<MemberCardEntity>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<ListResponse<MemberCardEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e, ListResponse<MemberCardEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GETCARD_SUCCESS;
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
	 * 分页查询用户积分详情<br>
	 * 
	 * @param loginToken
	 * @param pageIndex
	 * @param pageSize
	 */
	public void pageMemberIntegralAccountChange(String loginToken, String pageIndex, String pageSize) {
		// The paging values are sent as strings exactly as given. For example, pageIndex "1" with
		// pageSize "10" asks the server for that one page; nothing is stored locally.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/pageMemberIntegralAccountChange.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("pageIndex", pageIndex));
			postParameters.add(new BasicNameValuePair("pageSize", pageSize));
			TypeToken<ListResponse<IntegralEntity>> t = new TypeToken<ListResponse<IntegralEntity>>() {
			};
			HttpUtils.postWithSign(context, url, postParameters, t,
					new BaseResponseCallback<ListResponse<IntegralEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e, ListResponse<IntegralEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GET_INTEGRALDETAIL_SUCCESS;
								// obj holds the list of entries for the requested page only, so a
								// caller that shows several pages must join them itself.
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
	 * 会员签到<br>
	 * 
	 * @param loginToken
	 */
	public void memberSign(String loginToken) {
		// Posts only the login token; the SignEntity in the response goes to the handler and is
		// not stored.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/memberSign.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			TypeToken<EntityResponse<SignEntity>> t = new TypeToken<EntityResponse<SignEntity>>() {
			};
			// Uses HttpUtils.post, not postWithSign as most other requests here do.
			HttpUtils.post(context, url, postParameters, t, new BaseResponseCallback<EntityResponse<SignEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e, EntityResponse<SignEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = MEMBERSIGN_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								// Success also puts text under "msg", so the handler can show the
								// bundle's "msg" for both outcomes.
								bundle.putString("msg", "签到成功！");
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

	public void register(final String mobileNumber, final String password, final String captcha) {
		// Registers with a captcha in a single request. It reports the same REGISTER_SUCCESS code
		// as registerRequest and likewise replaces the stored member with the one returned.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "https://api.example/mserver/member/newRegister.bdo";
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			postParameters.add(new BasicNameValuePair("password", password));
			postParameters.add(new BasicNameValuePair("captcha", captcha));

			TypeToken<EntityResponse<MemberInfoEntity>> t = new TypeToken<EntityResponse<MemberInfoEntity>>() {
			};
			// Like memberSign, this request goes through HttpUtils.post instead of postWithSign.
			HttpUtils.post(context, url, postParameters, t,
					new BaseResponseCallback<EntityResponse<MemberInfoEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e, EntityResponse<MemberInfoEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = REGISTER_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								msg.setData(bundle);

								// Storing here makes the new account count as logged in through
								// isLogin when the returned member includes a token.
								saveMemberInfo(result.getObject());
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
