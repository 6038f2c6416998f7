/*
 * Fetches the mall home-page data and caches its sections in a local database through DBHelper.
 * getMallHomeData posts with no parameters and hands the ShopHomeInfoEntity to the handler.
 * updateMallHomeDataLocal writes eight sections inside one transaction. Each update method deletes
 * the rows carrying its tag and reinserts its list under that tag, and the select methods read
 * rows back by tag. Sections share entity tables: SpecialProductsEntity holds bztj, jph, ssd and
 * tmh, EventsEntity holds jphd and tph, and BrandEntity holds ppg and jpzg, so only the tag column
 * keeps them apart.
 */
package cn.zenteria.mobile.zhongnan.bussiness.shop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.zenteria.mobile.library.http.HttpUtils;
import cn.zenteria.mobile.library.http.callback.BaseResponseCallback;
import cn.zenteria.mobile.library.http.exception.HttpUtilsException;
import cn.zenteria.mobile.library.http.response.EntityResponse;
import cn.zenteria.mobile.zhongnan.model.brand.BrandEntity;
import cn.zenteria.mobile.zhongnan.model.commodity.SpecialProductsEntity;
import cn.zenteria.mobile.zhongnan.model.event.EventsEntity;
import cn.zenteria.mobile.zhongnan.model.shop.ShopHomeInfoEntity;
import cn.zenteria.mobile.zhongnan.utils.FantaseeUtils;

import com.adffice.library.dbhelper.DBHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @Description: 商城业务处理类
 */
public class ShopHomeInfoBuss extends ShopHomeInfoEntity {
	public static final int HOME_DATA_SUCCESS = 100;
	/**
	 * @Field: serialVersionUID
	 */
	
	private static final long serialVersionUID = 1L;

	// 上下文
	private Context context;
	// 处理消息
	private Handler handler;

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param handler 处理类
	 */
	public ShopHomeInfoBuss(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 获取商城首页数据
	 */
	public void getMallHomeData() {
		if (FantaseeUtils.checkInternetConnection(context, handler)) {
			String url = "http://api.example/mserver/app/findIndexColumnDataForApp.bdo";
			TypeToken<EntityResponse<ShopHomeInfoEntity>> t = new TypeToken<EntityResponse<ShopHomeInfoEntity>>() {};
			// Passing null sends the request without form parameters.
			HttpUtils.post(context, url, null, t, new BaseResponseCallback<EntityResponse<ShopHomeInfoEntity>>() {
				@Override
				public void onCompleted(HttpUtilsException e, EntityResponse<ShopHomeInfoEntity> result) {
					Message msg = Message.obtain();
					if (e == null) {
						msg.what = HOME_DATA_SUCCESS;
						// On success obj is the whole ShopHomeInfoEntity and the Bundle is empty;
						// on failure the Bundle carries "msg".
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
	 * 商城首页数据入库
	 	@param entity			实体类
	 */
	
	public void updateMallHomeDataLocal(ShopHomeInfoEntity entity){
		DBHelper dbHelper = DBHelper.getInstance();
		// All eight section updates share one transaction. If any of them throws, for example on a
		// null list in a for-each, setTransactionSuccessful is skipped before endTransaction runs.
		dbHelper.beginTransaction();
		try {
		
		//更新集品活动数据到本地表
		updateJPHDLocal(entity.getAPP_INDEX_JPHD_SALE(), dbHelper);
		//更新bztj商品数据到本地表
		updateBZTJLocal(entity.getAPP_INDEX_BZTJ_PRODUCT(), dbHelper);
		//更新特品汇数据到本地表
		updateTPHLocal(entity.getAPP_INDEX_TPH_SALE(), dbHelper);
		//更新品牌馆数据到本地表
		updatePPGLocal(entity.getAPP_INDEX_PPG_BRAND(), dbHelper);
		//更新集品直购数据到本地表
		updateJPZGLocal(entity.getAPP_INDEX_JPZG_STROE(), dbHelper);
		//更新集品汇数据到本地表
		updateJPHLocal(entity.getWEB_INDEX_JPH_PRODUCT(), dbHelper);
		//更新實時单数据到本地表
		updateSSDLocal(entity.getWEB_INDEX_SSD_PRODUCT(), dbHelper);
		//更新特卖汇数据到本地表
		updateTMHLocal(entity.getWEB_INDEX_TMH_PRODUCT(), dbHelper);
		// Reached only after every update call has returned normally.
		dbHelper.setTransactionSuccessful();
		} finally {
		// Runs whether or not an update threw, so the transaction begun above is always ended.
		dbHelper.endTransaction();
		}
	}
	
	/**
	 * 更新集品活动本地表
	 * @param list	列表数据
	 * @param dbHelper	数据库的helper
	 */
	public void updateJPHDLocal(List<EventsEntity> list, DBHelper dbHelper){
		// Deleting first means that after the call the jphd rows are exactly the list just
		// inserted. For example, 5 old rows and a 3-item list leave 3 rows, and an empty list
		// leaves none. The tph rows in the same table are untouched.
		dbHelper.delete(EventsEntity.class, "tag=?", new String[]{"jphd"});
		for(EventsEntity entity:list){
			// The tag is set on the caller's own entity objects, so the passed list is modified as
			// well.
			entity.setTag("jphd");
			dbHelper.insert(entity);
		}
	}
	
	/**
	 * 更新bztj商品本地表
	 * @param list 列表数据
	 * @param dbHelper 数据库helper
	 */
	public void updateBZTJLocal(List<SpecialProductsEntity> list, DBHelper dbHelper){
		// SpecialProductsEntity also holds the jph, tmh and ssd sections; only rows tagged bztj
		// are deleted here.
		dbHelper.delete(SpecialProductsEntity.class, "tag=?", new String[]{"bztj"});
		for(SpecialProductsEntity entity:list){
			entity.setTag("bztj");
			dbHelper.insert(entity);
		}
	}
	
	/**
	 * 更新特品汇本地表
	 * @param list 列表数据
	 * @param dbHelper 数据库helper
	 */
	
	public void updateTPHLocal(List<EventsEntity> list, DBHelper dbHelper){
		// Same delete-then-insert pattern as updateJPHDLocal, on the tph rows of the EventsEntity
		// table.
		dbHelper.delete(EventsEntity.class, "tag=?", new String[]{"tph"});
		for(EventsEntity entity:list){
			entity.setTag("tph");
			dbHelper.insert(entity);
		}
	}
	
	/**
	 * 更新品牌馆本地表
	 * @param list 列表数据
	 * @param dbHelper 数据库的helper
	 */
	public void updatePPGLocal(List<BrandEntity> list, DBHelper dbHelper){
		// Same pattern on BrandEntity; rows tagged jpzg are left alone.
		dbHelper.delete(BrandEntity.class, "tag=?", new String[]{"ppg"});
		for(BrandEntity entity:list){
			entity.setTag("ppg");
			dbHelper.insert(entity);
		}
	}
	
	/**
	 * 更新集品直购本地表
	 * @param list 列表数据
	 * @param dbHelper 数据库的helper
	 */
	public void updateJPZGLocal(List<BrandEntity> list, DBHelper dbHelper){
		// Replaces only the jpzg rows, which share the BrandEntity table with ppg.
		dbHelper.delete(BrandEntity.class, "tag=?", new String[]{"jpzg"});
		for(BrandEntity entity:list){
			entity.setTag("jpzg");
			dbHelper.insert(entity);
		}
	}
	
	/**
	 * 获取集品活动列表数据
	 * @param tag		标签
	 * @return	list	列表数据
	 */
	public List<EventsEntity> selectHDLocal(String tag){
		List<EventsEntity> list;
		// Returns the EventsEntity rows whose tag equals the argument, so "jphd" and "tph" both
		// work here; the last argument is passed as an empty string.
		list = DBHelper.getInstance().query(
				EventsEntity.class,
				"tag=?", new String[]{tag},
				"");
		return list;
	}
	
	/**
	 * 获取集品本地表数据
	 * @param tag		标签
	 * @return	list    列表数据
	 */
	public List<SpecialProductsEntity> selectBZTJLocal(String tag){
		List<SpecialProductsEntity> list;
		// The rows returned depend only on the tag argument. selectJPHLocal, selectTMHLocal and
		// selectSSDLocal run the identical query, so any of these four methods returns the bztj
		// section when passed "bztj".
		list = DBHelper.getInstance().query(
				SpecialProductsEntity.class,
				"tag=?", new String[]{tag},
				"");
		return list;
	}
	
	/**
	 * 获取品牌馆本地表数据
	 * @param tag	标签
	 * @return list 列表数据
	 */
	public List<BrandEntity> selectBrandLocal(String tag){
		List<BrandEntity> list;
		// The ppg and jpzg sections are both read through this method, chosen by the tag passed.
		list = DBHelper.getInstance().query(
				BrandEntity.class,
				"tag=?", new String[]{tag},
				"");
		return list;
	}
	
	
	
	/**
	 * 更新集品汇本地表
	 */
	public void updateJPHLocal(List<SpecialProductsEntity> list, DBHelper dbHelper){
		// Replaces only the jph rows in the shared SpecialProductsEntity table.
		dbHelper.delete(SpecialProductsEntity.class, "tag=?", new String[]{"jph"});
		for(SpecialProductsEntity entity:list){
			entity.setTag("jph");
			dbHelper.insert(entity);
		}
	}
	
	/**
	 * 获取集品汇
	 */
	public List<SpecialProductsEntity> selectJPHLocal(String tag){
		List<SpecialProductsEntity> list;
		// Same query as selectBZTJLocal; jph data comes back only if the caller passes "jph".
		list = DBHelper.getInstance().query(
				SpecialProductsEntity.class,
				"tag=?", new String[]{tag},
				"");
		return list;
	}
	
	/**
	 * 更新特卖汇本地表
	 */
	public void updateTMHLocal(List<SpecialProductsEntity> list, DBHelper dbHelper){
		// Replaces only the tmh rows, with the same delete-then-insert steps.
		dbHelper.delete(SpecialProductsEntity.class, "tag=?", new String[]{"tmh"});
		for(SpecialProductsEntity entity:list){
			entity.setTag("tmh");
			dbHelper.insert(entity);
		}
	}
	
	/**
	 * 获取特卖汇
	 */
	public List<SpecialProductsEntity> selectTMHLocal(String tag){
		List<SpecialProductsEntity> list;
		// Same shared query; the tag argument, not the method, decides the section returned.
		list = DBHelper.getInstance().query(
				SpecialProductsEntity.class,
				"tag=?", new String[]{tag},
				"");
		return list;
	}
	
	/**
	 * 更新實時单本地表
	 */
	public void updateSSDLocal(List<SpecialProductsEntity> list, DBHelper dbHelper){
		// Replaces only the ssd rows; as with the others, a null list throws after the delete.
		dbHelper.delete(SpecialProductsEntity.class, "tag=?", new String[]{"ssd"});
		for(SpecialProductsEntity entity:list){
			entity.setTag("ssd");
			dbHelper.insert(entity);
		}
	}
	
	/**
	 * 获取實時单
	 */
	public List<SpecialProductsEntity> selectSSDLocal(String tag){
		List<SpecialProductsEntity> list;
		// Same shared query on SpecialProductsEntity, filtered by whatever tag is passed.
		list = DBHelper.getInstance().query(
				SpecialProductsEntity.class,
				"tag=?", new String[]{tag},
				"");
		return list;
	}
}
