/*
 * Holds the content for a shop's home page as nine lists: one of AdvEntity ads, two of
 * EventsEntity sale events, four of SpecialProductsEntity products and two of BrandEntity brand or
 * boutique sections. The last three product lists feed the pull-down display. Each list has its
 * own getter and setter, which pass the same list reference in and out without copying or checking
 * it. So a list reads as null until its setter runs, and after that the caller and this entity
 * share it.
 */
package cn.zenteria.mobile.zhongnan.model.shop;

import cn.zenteria.mobile.zhongnan.model.Entity;
import cn.zenteria.mobile.zhongnan.model.adv.AdvEntity;
import cn.zenteria.mobile.zhongnan.model.brand.BrandEntity;
import cn.zenteria.mobile.zhongnan.model.commodity.SpecialProductsEntity;
import cn.zenteria.mobile.zhongnan.model.event.EventsEntity;

import java.util.List;

/**
 * 模块 2.店铺首页信息 
 */
public class ShopHomeInfoEntity extends Entity {
	
	/**
	 * 模块 2.店铺首页信息 
	 */
	private static final long serialVersionUID = 10l;
	//1.店铺广告
	private List<AdvEntity> APP_INDEX_GG_AD;
	//2.当季精品/线上特价-精品
	private List<EventsEntity> APP_INDEX_JPHD_SALE;
	//3.本周推荐-热销
	private List<SpecialProductsEntity> APP_INDEX_BZTJ_PRODUCT;
	//4.线上天派海/优品汇/明天再降-特价
	private List<EventsEntity> APP_INDEX_TPH_SALE;
	//5.品牌馆
	private List<BrandEntity> APP_INDEX_PPG_BRAND;
	//6.精品专馆
	private List<BrandEntity> APP_INDEX_JPZG_STROE;
	//7.拉下拉显示最新的商品
	private List<SpecialProductsEntity> WEB_INDEX_JPH_PRODUCT;
	//8.拉下拉显示热销商品
	private List<SpecialProductsEntity> WEB_INDEX_SSD_PRODUCT;
	//9.拉下拉显示明天再降的商品
	private List<SpecialProductsEntity> WEB_INDEX_TMH_PRODUCT;
	
	/** 1.店铺广告 **/
	public List<AdvEntity> getAPP_INDEX_GG_AD() {
		// Returns the stored list itself, not a copy, so adding or removing items through the
		// result changes this entity; it is null if nothing was set.
		return APP_INDEX_GG_AD;
	}
	
	/** 1.店铺广告 **/
	public void setAPP_INDEX_GG_AD(List<AdvEntity> aPP_INDEX_GG_AD) {
		// Keeps the given reference as it is; a null or an empty list is accepted and stored
		// unchanged.
		APP_INDEX_GG_AD = aPP_INDEX_GG_AD;
	}
	
	/** 2.当季精品/线上特价-精品 **/
	public List<EventsEntity> getAPP_INDEX_JPHD_SALE() {
		return APP_INDEX_JPHD_SALE;
	}
	
	/** 2.当季精品/线上特价-精品 **/
	public void setAPP_INDEX_JPHD_SALE(List<EventsEntity> aPP_INDEX_JPHD_SALE) {
		APP_INDEX_JPHD_SALE = aPP_INDEX_JPHD_SALE;
	}
	
	/** 3.本周推荐-热销 **/
	public List<SpecialProductsEntity> getAPP_INDEX_BZTJ_PRODUCT() {
		return APP_INDEX_BZTJ_PRODUCT;
	}
	
	/** 3.本周推荐-热销 **/
	public void setAPP_INDEX_BZTJ_PRODUCT(
			List<SpecialProductsEntity> aPP_INDEX_BZTJ_PRODUCT) {
		APP_INDEX_BZTJ_PRODUCT = aPP_INDEX_BZTJ_PRODUCT;
	}
	
	/** 4.线上天派海/优品汇/明天再降-特价 **/
	public List<EventsEntity> getAPP_INDEX_TPH_SALE() {
		return APP_INDEX_TPH_SALE;
	}
	
	/** 4.线上天派海/优品汇/明天再降-特价 **/
	public void setAPP_INDEX_TPH_SALE(List<EventsEntity> aPP_INDEX_TPH_SALE) {
		APP_INDEX_TPH_SALE = aPP_INDEX_TPH_SALE;
	}
	
	/** 5.品牌馆 **/
	public List<BrandEntity> getAPP_INDEX_PPG_BRAND() {
		return APP_INDEX_PPG_BRAND;
	}
	
	/** 5.品牌馆 **/
	public void setAPP_INDEX_PPG_BRAND(List<BrandEntity> aPP_INDEX_PPG_BRAND) {
		APP_INDEX_PPG_BRAND = aPP_INDEX_PPG_BRAND;
	}
	
	/** 6.精品专馆 **/
	public List<BrandEntity> getAPP_INDEX_JPZG_STROE() {
		// Holds BrandEntity items, the same type as the brand hall list, so both brand sections
		// use one item type.
		return APP_INDEX_JPZG_STROE;
	}
	
	/** 6.精品专馆 **/
	public void setAPP_INDEX_JPZG_STROE(List<BrandEntity> aPP_INDEX_JPZG_STROE) {
		APP_INDEX_JPZG_STROE = aPP_INDEX_JPZG_STROE;
	}
	
	/** 7.拉下拉显示最新的商品 **/
	public List<SpecialProductsEntity> getWEB_INDEX_JPH_PRODUCT() {
		// This list and the two after it share the SpecialProductsEntity type with the weekly
		// picks list, and only the field that holds them tells them apart.
		return WEB_INDEX_JPH_PRODUCT;
	}
	
	/** 7.拉下拉显示最新的商品 **/
	public void setWEB_INDEX_JPH_PRODUCT(
			List<SpecialProductsEntity> wEB_INDEX_JPH_PRODUCT) {
		WEB_INDEX_JPH_PRODUCT = wEB_INDEX_JPH_PRODUCT;
	}
	
	/** 8.拉下拉显示热销商品 **/
	public List<SpecialProductsEntity> getWEB_INDEX_SSD_PRODUCT() {
		return WEB_INDEX_SSD_PRODUCT;
	}
	
	/** 8.拉下拉显示热销商品 **/
	public void setWEB_INDEX_SSD_PRODUCT(
			List<SpecialProductsEntity> wEB_INDEX_SSD_PRODUCT) {
		WEB_INDEX_SSD_PRODUCT = wEB_INDEX_SSD_PRODUCT;
	}
	
	/** 9.拉下拉显示明天再降的商品 **/
	public List<SpecialProductsEntity> getWEB_INDEX_TMH_PRODUCT() {
		return WEB_INDEX_TMH_PRODUCT;
	}
	
	/** 9.拉下拉显示明天再降的商品 **/
	public void setWEB_INDEX_TMH_PRODUCT(
			List<SpecialProductsEntity> wEB_INDEX_TMH_PRODUCT) {
		WEB_INDEX_TMH_PRODUCT = wEB_INDEX_TMH_PRODUCT;
	}
	
}
