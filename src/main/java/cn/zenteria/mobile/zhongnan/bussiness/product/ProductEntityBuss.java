/*
 * Wraps six product and member-account requests: product pages, the favorites list, the integral
 * balance, score exchange, favoriting a product and a seckill sold-out check. Each result goes to
 * the constructor's Handler as a Message. Every method follows the same sequence: a connectivity
 * check through FantaseeUtils, form parameters, a Gson TypeToken for the expected response shape,
 * an asynchronous HttpUtils call, then a callback. The callback sends either a success code with
 * the payload in obj, or -1 with the error text under bundle key "msg". List requests decode a
 * ListResponse and pass getItems(); single-value requests decode an EntityResponse and pass
 * getObject(). Only the sold-out check uses postWithSign; the others use post.
 */
package cn.zenteria.mobile.zhongnan.bussiness.product;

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
import cn.zenteria.mobile.zhongnan.model.product.ProductEntity;
import cn.zenteria.mobile.zhongnan.model.product.ScoreExpiryEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品操作业务
 */
public class ProductEntityBuss extends Entity {
	private static final long serialVersionUID = 1L;
	/**
	 * Shared by the connectivity check and every HttpUtils call made by this object.
	 */
	private Context context;
	/**
	 * Target of every result Message, both the success codes below and the -1 failure code.
	 */
	private Handler handler;

	/**
	 * Success codes written to Message.what, one per request; every failure uses -1 instead, so a
	 * handler switches on these values to route the payload in obj.
	 */
	public static final int FIND_PRODUCTS_SUCCESS = 100;
	public static final int GET_MEMBERSCORE_SUCCESS = 101;
	public static final int SCORE_EXCHANGE_SUCCESS = 102;
	public static final int COLLECTION_SUCCESS = 103;
	public static final int GET_COLLECTIONS_SUCCESS = 104;
	public static final int PAY_SECKILLING_STRING_SUCCESS = 107;

	public ProductEntityBuss(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 首页商品列表
	 * 
	 * @param pageIndex
	 */
	public void pageProducts(String loginToken, String type, String pageIndex,
			String pageSize) {

		// Nothing is sent unless this check returns true; otherwise the method returns without
		// starting a request, and no callback runs.
		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {

			// Paging values are sent as given, with no parsing or range check here; a caller
			// passing pageIndex "2" and pageSize "10" sends exactly those two strings.
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("type", type));
			postParameters.add(new BasicNameValuePair("pageIndex", pageIndex));
			postParameters.add(new BasicNameValuePair("pageSize", pageSize));

			String url = "https://mall.example/mserver/product/pageProducts.bdo";
			// The anonymous subclass keeps ListResponse<ProductEntity> available to Gson at
			// runtime despite erasure.
			TypeToken<ListResponse<ProductEntity>> t = new TypeToken<ListResponse<ProductEntity>>() {
			};

			// Unsigned asynchronous POST: this method returns at once, and the result arrives in
			// onCompleted.
			HttpUtils.post(context, url, postParameters,
					t, new BaseResponseCallback<ListResponse<ProductEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								ListResponse<ProductEntity> result) {
							// A pooled message; after sendMessage hands it over, it must not be
							// touched here.
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = FIND_PRODUCTS_SUCCESS;
								// The handler gets the List from getItems() in obj, not the
								// ListResponse itself.
								msg.obj = result.getItems();
								Bundle bundle = new Bundle();
								msg.setData(bundle);
							} else {
								// Shared failure path: what -1, with the exception text, possibly
								// null, under bundle key "msg".
								msg.what = -1;
								Bundle bundle = new Bundle();
								bundle.putString("msg", e.getMessage());
								msg.setData(bundle);
							}
							// The message is delivered on the handler's looper thread, whatever
							// thread runs onCompleted.
							handler.sendMessage(msg);
						}
					});
		}

	}

	/**
	 * 获取收藏列表
	 * 
	 * @param pageIndex
	 * @param pageSize
	 */
	public void getCollections(String loginToken, final String pageIndex,
			final String pageSize) {

		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {

			// Same paging fields as pageProducts, without the type field; the items arrive under
			// GET_COLLECTIONS_SUCCESS.
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("pageIndex", pageIndex));
			postParameters.add(new BasicNameValuePair("pageSize", pageSize));

			String url = "https://mall.example/mserver/product/getMemberFavoriteList.bdo";

			TypeToken<ListResponse<ProductEntity>> t = new TypeToken<ListResponse<ProductEntity>>() {
			};

			HttpUtils.post(context, url, postParameters,
					t, new BaseResponseCallback<ListResponse<ProductEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								ListResponse<ProductEntity> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GET_COLLECTIONS_SUCCESS;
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
	 * 获取会员当前账户积分
	 */
	public void getMemberIntegralAccount(String loginToken) {
		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {

			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));

			String url = "https://mall.example/mserver/member/getMemberIntegralAccount.bdo";

			// The balance is decoded as a Double, so obj under GET_MEMBERSCORE_SUCCESS holds a
			// Double rather than a String.
			TypeToken<EntityResponse<Double>> t = new TypeToken<EntityResponse<Double>>() {
			};

			HttpUtils.post(context, url, postParameters,
					t, new BaseResponseCallback<EntityResponse<Double>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<Double> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = GET_MEMBERSCORE_SUCCESS;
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
	 * 积分兑换(返回过期时间)
	 * 
	 * @param loginToken
	 * @param payScore
	 * @param productId
	 */
	public void exchangeProduct(String loginToken, String payScore,
			String productId) {

		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {

			// payScore is sent as text exactly as given; this method does not compare it with the
			// balance from getMemberIntegralAccount.
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("payScore", payScore));
			postParameters.add(new BasicNameValuePair("productId", productId));

			String url = "https://mall.example/mserver/member/exchangeProduct.bdo";
			// The reply is decoded into ScoreExpiryEntity, which becomes obj under
			// SCORE_EXCHANGE_SUCCESS.
			TypeToken<EntityResponse<ScoreExpiryEntity>> t = new TypeToken<EntityResponse<ScoreExpiryEntity>>() {
			};

			HttpUtils
					.post(context, url, postParameters,
							t,
							new BaseResponseCallback<EntityResponse<ScoreExpiryEntity>>() {

								@Override
								public void onCompleted(HttpUtilsException e,
										EntityResponse<ScoreExpiryEntity> result) {
									Message msg = Message.obtain();
									if (e == null) {
										msg.what = SCORE_EXCHANGE_SUCCESS;
										msg.obj = result.getObject();
										Bundle bundle = new Bundle();
										msg.setData(bundle);
									} else {
										msg.what = -1;
										Bundle bundle = new Bundle();
										bundle.putString("msg", e.getMessage());
										msg.setData(bundle);
									}
									// Both the success and the failure branch end here, so each
									// completed exchange produces exactly one message.
									handler.sendMessage(msg);
								}
							});
		}
	}

	/**
	 * 收藏商品
	 * 
	 * @param productId
	 */
	public void favoriteProduct(String loginToken, String productId) {
		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {

			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("loginToken", loginToken));
			postParameters.add(new BasicNameValuePair("productId", productId));

			String url = "https://mall.example/mserver/product/favoriteProduct.bdo";
			// The reply is decoded as a String and passed in obj under COLLECTION_SUCCESS.
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};

			HttpUtils.post(context, url, postParameters,
					t, new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								msg.what = COLLECTION_SUCCESS;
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
	public void checkIsSeckillTicketSoldOut(String orderNo) {
		// Like the sold-out check in PayBuss, this posts only orderNo through postWithSign, but it
		// reports success under PAY_SECKILLING_STRING_SUCCESS.
		if (FantaseeUtils.checkInternetConnection(context,
				handler)) {
			TypeToken<EntityResponse<String>> t = new TypeToken<EntityResponse<String>>() {
			};
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("orderNo", orderNo));
			String sUrl = "http://mall.example/mserver/security/checkIsSeckillTicketSoldOut.bdo";
			HttpUtils.postWithSign(context, sUrl, postParameters,
					t, new BaseResponseCallback<EntityResponse<String>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								EntityResponse<String> result) {
							Message msg = Message.obtain();
							if (e == null) {
								// The returned string goes in obj, and the bundle stays empty.
								msg.what = PAY_SECKILLING_STRING_SUCCESS;
								msg.obj = result.getObject();
								Bundle bundle = new Bundle();
								msg.setData(bundle);
							} else {
								// The failure shape is the same as in every other method here:
								// what -1 and the error text under "msg".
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
