/*
 * Describes one prize of a sign-in activity: how many consecutive sign-in days it needs, the prize
 * product's id, title and image, the prize's own id, and whether the current member has already
 * claimed it. Every member is a plain field with a getter and setter and no checks.
 */
package cn.zenteria.mobile.zhongnan.model.sign;

import cn.zenteria.mobile.zhongnan.model.Entity;

/**
 * 10.签到活动奖品实体
 */
public class SignActivityPrizeEntity extends Entity {

	private static final long serialVersionUID = 1L;
	//连续签到天数
	private int needDays;
	//本人是否领奖(true已领，false未领)
	private boolean hasMemberReceived;
	//商品名
	private String productTitle;
	//商品图片
	private String productImageUrl;
	//商品id
	private String productId;
	//签到活动奖品实体id
	private String signActivityPrizeId;
	
	/** 连续签到天数 **/
	public int getNeedDays() {
		// Defaults to 0 when never set, and any value is stored without a range check.
		return needDays;
	}
	/** 连续签到天数 **/
	public void setNeedDays(int needDays) {
		this.needDays = needDays;
	}
	/** 商品名 **/
	public String getProductTitle() {
		return productTitle;
	}
	/** 商品名 **/
	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}
	/** 商品图片 **/
	public String getProductImageUrl() {
		return productImageUrl;
	}
	/** 商品图片 **/
	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}
	/** 本人是否领奖(true已领，false未领) **/
	public boolean isHasMemberReceived() {
		// Defaults to false, which reads as not yet received.
		return hasMemberReceived;
	}
	/** 本人是否领奖(true已领，false未领) **/
	public void setHasMemberReceived(boolean hasMemberReceived) {
		this.hasMemberReceived = hasMemberReceived;
	}
	/** 签到活动奖品实体id **/
	public String getSignActivityPrizeId() {
		return signActivityPrizeId;
	}
	/** 签到活动奖品实体id **/
	public void setSignActivityPrizeId(String signActivityPrizeId) {
		this.signActivityPrizeId = signActivityPrizeId;
	}
	/** 商品id **/
	public String getProductId() {
		return productId;
	}
	/** 商品id **/
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
}
