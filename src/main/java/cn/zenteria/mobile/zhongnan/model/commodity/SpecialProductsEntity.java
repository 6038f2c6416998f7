/*
 * Describes one product in the day's group-buy list and carries the dbhelper library's Table
 * annotation naming table t_mhsp. Besides plain accessors it holds a remaining-stock total and the
 * first item's two prices as floats, unlike ProductItem's doubles.
 */
package cn.zenteria.mobile.zhongnan.model.commodity;

import cn.zenteria.mobile.zhongnan.model.Entity;

import com.adffice.library.dbhelper.annotation.Table;

/**
 * 
 * 今日团购商品
 * 
 */
@Table(name = "t_mhsp")
public class SpecialProductsEntity extends Entity {
    private static final long serialVersionUID = 6098877668987650L;
	//活动标识
	private String tag;
	
	//小图片地址
	private String smallImageUrl;
	
	//标题
	private String title;
	
	//剩余库存总数量
	private int totalRemainingStock=0;
	
	//是否新品
	private boolean newable;
	
	//是否推荐新品
	private boolean recommended;
	
	//显示顺序
	private int sortOrder;
	
	//商品标签
	private String productTag;
	
	//一号商品的原价
	private float firstItemStandardPrice;
	
	//一号商品的折后价(售价)
	private float firstItemSalesPrice;
	
	
	
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	/**
	 * Explicitly starts at 0, the same value Java would give it. An int cannot be null, so a
	 * missing value also reads as 0.
	 */
	public int getTotalRemainingStock() {
		return totalRemainingStock;
	}

	public void setTotalRemainingStock(int totalRemainingStock) {
		this.totalRemainingStock = totalRemainingStock;
	}

	/**
	 * Two separate flags; nothing ties recommended to newable.
	 */
	public boolean isNewable() {
		return newable;
	}

	public void setNewable(boolean newable) {
		this.newable = newable;
	}

	public boolean isRecommended() {
		return recommended;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}


	public String getProductTag() {
		return productTag;
	}

	public void setProductTag(String productTag) {
		this.productTag = productTag;
	}

	/**
	 * A float holds about 7 significant digits: 12345.67f is stored as 12345.669921875.
	 */
	public void setFirstItemStandardPrice(float firstItemStandardPrice) {
		this.firstItemStandardPrice = firstItemStandardPrice;
	}

	public void setFirstItemSalesPrice(float firstItemSalesPrice) {
		this.firstItemSalesPrice = firstItemSalesPrice;
	}

	public float getFirstItemStandardPrice() {
		return firstItemStandardPrice;
	}

	public float getFirstItemSalesPrice() {
		return firstItemSalesPrice;
	}

	
	
}
