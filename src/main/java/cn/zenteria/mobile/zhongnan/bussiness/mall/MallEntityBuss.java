/*
 * Handles the mall screens' data: it fetches malls with their business models, a mall's stores, a
 * mall's activities and stores matching a keyword from the server, and keeps malls and business
 * models in a local database. Each fetch runs only when FantaseeUtils.checkInternetConnection
 * passes, posts through HttpUtils.post, and reports back by sending one Message to the supplied
 * Handler. Success messages carry a request-specific what code with the payload in obj, while any
 * failure arrives as what -1 with the error text under the bundle key "msg". The
 * BusinessModelAndMallsEntity type that findBusinessModelAndMalls delivers is the type
 * insertBusinessModelAndMalls writes to the local tables, which the query methods then read.
 */
package cn.zenteria.mobile.zhongnan.bussiness.mall;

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
import cn.zenteria.mobile.zhongnan.model.activity.MallActivityEntity;
import cn.zenteria.mobile.zhongnan.model.mall.BusinessModelAndMallsEntity;
import cn.zenteria.mobile.zhongnan.model.mall.BusinessModelEntity;
import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;
import cn.zenteria.mobile.zhongnan.model.mall.StoreListEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.adffice.library.dbhelper.DBHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description:商城相关逻辑
 */
public class MallEntityBuss extends Entity {
	private static final long serialVersionUID = 1L;
	/**
	 * These codes go into Message.what on success; every failure uses -1, so a handler can tell
	 * which request failed only from its own record of what it started.
	 */
	public static final int FINDBUSINESSMODELANDMALLS_SUCCESS = 100;// 查询商场信息及业态信息成功
	public static final int FINDSTORESLIST_SUCCESS = 101;// 根据商场Id查询商场内的店铺信息成功
	public static final int FINDMALLACTIVITY_SUCCESS = 102;// 根据商场id查询商场内的活动信息成功
	/**
	 * Keyword search gets its own code even though its payload is the same StoreListEntity list as
	 * FINDSTORESLIST_SUCCESS, so the handler can tell a search result from a per-mall listing.
	 */
	public static final int SERCHSTORESLIST_SUCCESS=110;
	private Context context;
	/**
	 * Receives every result message, so results are processed on the thread of this handler's
	 * looper.
	 */
	private Handler handler;
	/**
	 * The static methods call DBHelper.getInstance() directly because they have no instance to
	 * read this field from.
	 */
	DBHelper dbHelper;

	public MallEntityBuss(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		dbHelper=DBHelper.getInstance();
	}
	
	/**
	 * 保存查询到的商场及分业态信息
	 * @param businessModelAndMallsEntity
	 */
	public void insertBusinessModelAndMalls(BusinessModelAndMallsEntity businessModelAndMallsEntity){
		// 删除原有商场和业态的数据
		dbHelper.delete(MallInfoEntity.class);
		// Both tables are cleared first so the cache holds only the latest response instead of
		// piling up duplicates; a null list then makes the loops throw after the delete, leaving
		// the tables empty.
		dbHelper.delete(BusinessModelEntity.class);
		// 保存商场信息
		insertMalls(businessModelAndMallsEntity.getMallList());
		// 保存业态信息
		insertBusinessModel(businessModelAndMallsEntity.getBusinessModelList());
	}
	
	/**
	 * 保存商场信息
	 * @param mallInfoEntities
	 */
	private void insertMalls(List<MallInfoEntity> mallInfoEntities) {
		// Rows are inserted one at a time with no batching.
		for(MallInfoEntity mallInfoEntity:mallInfoEntities){
			dbHelper.insert(mallInfoEntity);
		}
	}

	/**
	 * 保存业态分类
	 * @param businessModelEntities
	 */
	private void insertBusinessModel(
			List<BusinessModelEntity> businessModelEntities) {
		for(BusinessModelEntity businessModelEntity:businessModelEntities){
			dbHelper.insert(businessModelEntity);
		}
	}
	
	/**
	 * 获取本地存储的商场信息
	 */
	public List<MallInfoEntity> getStoreInfosLocal() {
		// Highest sortOrder comes first, e.g. rows with 5, 3 and 1 are returned in that order.
		return dbHelper.query(MallInfoEntity.class, null, null, "sortOrder DESC");
	}
	
	/**
	 * 获取本地存储的商场信息
	 * @param businessModelId
	 */
	public List<MallInfoEntity> getStoreInfosLocal(String businessModelId) {
		// The id is bound through the placeholder rather than built into the SQL string.
		String where="businessModelId=?";
		String[] whereArgs = { businessModelId };
		return dbHelper.query(MallInfoEntity.class, where,whereArgs, "sortOrder DESC");
	}
	
	/**
	 * 获取本地商场数据
	 * @param mallId
	 */
	public static MallInfoEntity getStoreInfoLocal(String mallId){
		String whereClause = "id=?";
		String[] whereArgs = { mallId };
		// An empty order string leaves the row order to DBHelper; only the first match is used.
		List<MallInfoEntity> infosList=DBHelper.getInstance().query(MallInfoEntity.class, whereClause, whereArgs, "");
		if(infosList!=null&&infosList.size()>0){
			return infosList.get(0);
		}
		// Returns null when no mall has this id or the query gives null.
		return null;
	}
	
	/**
	 * 获取本地业态数据
	 */
	public static List<BusinessModelEntity>  getBusinessModelsLocal(){
		return DBHelper.getInstance().query(BusinessModelEntity.class, null, null, null);
	}

	/**
	 * 查询商场及业态信息
	 */
	public void findBusinessModelAndMalls() {
		// When the check fails, no request is sent and this class sends no message to the handler.
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			// This endpoint takes no form parameters.
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			String url = "http://api.example/mserver/findBusinessModelAndMalls.bdo";
			TypeToken<EntityResponse<BusinessModelAndMallsEntity>> token = new TypeToken<EntityResponse<BusinessModelAndMallsEntity>>(){};
			HttpUtils.post(context, url, postParameters ,token,  
					new BaseResponseCallback<EntityResponse<BusinessModelAndMallsEntity>>() {
				@Override
				public void onCompleted(HttpUtilsException e,
						EntityResponse<BusinessModelAndMallsEntity> result) {
					// Message.obtain takes a message from Android's pool instead of allocating a
					// new one.
					Message msg = Message.obtain();
					if (e==null) {
						msg.what = FINDBUSINESSMODELANDMALLS_SUCCESS;
						// The single entity from the response becomes obj; the bundle attached on
						// success is empty, so "msg" exists only on failure.
						msg.obj = result.getObject();
						Bundle bundle = new Bundle();
						msg.setData(bundle);
					} else {
						// A failure sends -1 with the exception message, and obj stays empty.
						msg.what = -1;
						Bundle bundle = new Bundle();
						bundle.putString("msg", e.getMessage());
						msg.setData(bundle);
					}
					// The message is queued to the handler rather than handled inside the HTTP
					// callback.
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 根据商场id查询店铺信息
	 * @param mallId
	 */
	public void findStoresList(String mallId) {
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// The mall id is sent as the form field "mallId".
			postParameters.add(new BasicNameValuePair("mallId", mallId));
			String url = "http://api.example/mserver/findStoresList.bdo";
			TypeToken<ListResponse<StoreListEntity>> token = new TypeToken<ListResponse<StoreListEntity>>(){};

			HttpUtils.post(context, url, postParameters,token, 
					new BaseResponseCallback<ListResponse<StoreListEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								ListResponse<StoreListEntity> result) {
							Message msg = Message.obtain();
							if (e==null) {
								msg.what = FINDSTORESLIST_SUCCESS;
								// The whole item list from the response becomes obj.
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
	 * 根据商场id查询商场活动信息
	 * 
	 * @param mallId
	 */
	public void findMallActivity(String mallId) {
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// The same "mallId" field as the store query, sent to the activity endpoint.
			postParameters.add(new BasicNameValuePair("mallId", mallId));
			String url = "http://api.example/mserver/findMallActivity.bdo";
			TypeToken<ListResponse<MallActivityEntity>> token = new TypeToken<ListResponse<MallActivityEntity>>(){};

			HttpUtils.post(context, url, postParameters, token, new BaseResponseCallback<ListResponse<MallActivityEntity>>() {

				@Override
				public void onCompleted(HttpUtilsException e,
						ListResponse<MallActivityEntity> result) {
					Message msg = Message.obtain();
					if (e==null) {
						msg.what = FINDMALLACTIVITY_SUCCESS;
						// obj holds the list of MallActivityEntity items.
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
	 * 根据关键字查询店铺信息
	 * @param keyWord
	 */
	public void serchStoreByKeyWord(String keyWord) {
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// The keyword is sent unchanged as the form field "keyWord"; any matching happens on
			// the server.
			postParameters.add(new BasicNameValuePair("keyWord", keyWord));
			String url = "http://api.example/mserver/findStore.bdo";
			TypeToken<ListResponse<StoreListEntity>> token = new TypeToken<ListResponse<StoreListEntity>>(){};

			HttpUtils.post(context, url, postParameters,token, 
					new BaseResponseCallback<ListResponse<StoreListEntity>>() {

						@Override
						public void onCompleted(HttpUtilsException e,
								ListResponse<StoreListEntity> result) {
							Message msg = Message.obtain();
							if (e==null) {
								// Reported with the search code, not FINDSTORESLIST_SUCCESS.
								msg.what = SERCHSTORESLIST_SUCCESS;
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
}
