/*
 * Models one shopping-cart line: the member and source it belongs to, the item id, the chosen
 * ProductProidpRefereEntity variant, the quantity, the time, and a selection flag. Unlike the
 * other models here, it extends the library's http Entity. getProperty turns the variant's two
 * property pairs into a display string.
 */
package cn.zenteria.mobile.zhongnan.model.shopcart;

import android.text.TextUtils;

import cn.zenteria.mobile.library.http.entity.Entity;

/**
 * 7.购物车 model
 */
public class ShoppingCart extends Entity {

	/**
	 * 7.购物车 model
	 */
	private static final long serialVersionUID = 2772021673039091134L;
	// 7.1购物车id
	private String id;
	// 7.2会员id
	private String memberId;
	// 7.3会员唯一来源标识
	private String sourceType;
	// 7.4外部商品itemId
	private String itemId;
	// 7.5选取的分销商productProidpRefere实体
	private ProductProidpRefereEntity item;
	// 7.6购买数量
	private int qty = 0;
	// 7.6购买时间
	private String timeAt;
	
	/**
	 * Starts false, so a new cart line stays unselected until setSelelct(true) runs.
	 */
	private boolean isSelelct;//是否选中进行button

	/** 7.1购物车id **/
	public String getId() {
		return id;
	}

	/** 7.1购物车id **/
	public void setId(String id) {
		this.id = id;
	}

	/** 7.2会员id **/
	public String getMemberId() {
		return memberId;
	}

	/** 7.2会员id **/
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/** 7.3会员唯一来源标识 **/
	public String getSourceType() {
		return sourceType;
	}

	/** 7.3会员唯一来源标识 **/
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	/** 7.4外部商品itemId **/
	public String getItemId() {
		return itemId;
	}

	/** 7.4外部商品itemId **/
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/** 7.5选取的分销商productProidpRefere实体 **/
	public ProductProidpRefereEntity getItem() {
		return item;
	}

	/** 7.5选取的分销商productProidpRefere实体 **/
	public void setItem(ProductProidpRefereEntity item) {
		this.item = item;
	}

	/** 7.6购买数量 **/
	public int getQty() {
		return qty;
	}

	/** 7.6购买数量 **/
	public void setQty(int qty) {
		this.qty = qty;
	}

	/** 7.6购买时间 **/
	public String getTimeAt() {
		return timeAt;
	}

	/** 7.6购买时间 **/
	public void setTimeAt(String timeAt) {
		this.timeAt = timeAt;
	}

	/**是否选中进行button **/
	public boolean isSelelct() {
		return isSelelct;
	}

	/**是否选中进行button **/
	public void setSelelct(boolean isSelelct) {
		this.isSelelct = isSelelct;
	}
	
	//颜色:黑色  尺码:32码
	public String getProperty(){
		// Builds the text from the item's two property slots; if item is null or neither slot is
		// complete, it returns an empty string.
		StringBuilder sbPro=new StringBuilder();
		if(item!=null){
			// TextUtils.isEmpty counts both null and "" as empty, so a slot is skipped unless both
			// its name and value name hold text; for example 颜色/黑色 and 尺码/32码 give "颜色:黑色
			// 尺码:32码".
			if(!TextUtils.isEmpty(item.getPropName1())&&!TextUtils.isEmpty(item.getPropValueName1())){
				// The two trailing spaces stay even when slot 2 is skipped, so slot 1 alone yields
				// "颜色:黑色  ".
				sbPro.append(item.getPropName1()).append(":").append(item.getPropValueName1()).append("  ");
			}
			if(!TextUtils.isEmpty(item.getPropName2())&&!TextUtils.isEmpty(item.getPropValueName2())){
				sbPro.append(item.getPropName2()).append(":").append(item.getPropValueName2());
			}
		}
		return sbPro.toString();
	}
}
