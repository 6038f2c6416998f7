/*
 * Describes one product variant as the cart sees it: title, standard and sales prices, stock,
 * image, owning mall id, and up to two property slots, each made of a property id and name and a
 * value id and name. All members are plain fields with getters and setters and no checks.
 * ShoppingCart.getProperty reads the two name and value-name pairs to build its property text.
 */
package cn.zenteria.mobile.zhongnan.model.shopcart;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class ProductProidpRefereEntity extends Entity{
		
	private String title;
	/**
	 * Both prices start from the float literal 0f, which widens to 0.0, the same value a double
	 * field gets by default.
	 */
	private double standardPrice=0f;
	private double salesPrice=0f;
	private String propId1;
	private String propId2;
	/**
	 * A slot shows in the cart's property text only when both its name and its value name are
	 * non-empty, and slot 1 prints before slot 2.
	 */
	private String propName1;
	private String propName2;
	private String propValueId1;
	private String propValueId2;
	private String propValueName1;
	private String propValueName2;
	/**
	 * Stock defaults to 0 and is stored as given, with no lower bound.
	 */
	private int stock;
	private String  imageUrl;
	/**带出商品所属mallId **/
	private String mallId;
	
	/**商品名称 **/
	public String getTitle() {
		return title;
	}
	
	/**商品名称 **/
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**标准价 **/
	public double getStandardPrice() {
		return standardPrice;
	}
	
	/**标准价 **/
	public void setStandardPrice(double standardPrice) {
		this.standardPrice = standardPrice;
	}
	
	/**销售价 **/
	public double getSalesPrice() {
		return salesPrice;
	}
	
	/**销售价 **/
	public void setSalesPrice(double salesPrice) {
		this.salesPrice = salesPrice;
	}
	
	/**属性id1 **/
	public String getPropId1() {
		return propId1;
	}
	
	/**属性id1 **/
	public void setPropId1(String propId1) {
		this.propId1 = propId1;
	}
	
	/**属性id2 **/
	public String getPropId2() {
		return propId2;
	}
	
	/**属性id2 **/
	public void setPropId2(String propId2) {
		this.propId2 = propId2;
	}
	
	/**属性name1 **/
	public String getPropName1() {
		return propName1;
	}
	
	/**属性name1 **/
	public void setPropName1(String propName1) {
		this.propName1 = propName1;
	}
	
	/**属性name2 **/
	public String getPropName2() {
		return propName2;
	}
	
	/**属性name2 **/
	public void setPropName2(String propName2) {
		this.propName2 = propName2;
	}
	
	/**属性值id1 **/
	public String getPropValueId1() {
		return propValueId1;
	}
	
	/**属性值id1 **/
	public void setPropValueId1(String propValueId1) {
		this.propValueId1 = propValueId1;
	}
	
	/**属性值id2 **/
	public String getPropValueId2() {
		return propValueId2;
	}
	
	/**属性值id2 **/
	public void setPropValueId2(String propValueId2) {
		this.propValueId2 = propValueId2;
	}
	
	/**属性值name1 **/
	public String getPropValueName1() {
		return propValueName1;
	}
	
	/**属性值name1 **/
	public void setPropValueName1(String propValueName1) {
		this.propValueName1 = propValueName1;
	}
	
	/**属性值name2 **/
	public String getPropValueName2() {
		return propValueName2;
	}
	
	/**属性值name2 **/
	public void setPropValueName2(String propValueName2) {
		this.propValueName2 = propValueName2;
	}
	
	/**库存 **/
	public int getStock() {
		return stock;
	}
	
	/**库存 **/
	public void setStock(int stock) {
		this.stock = stock;
	}
	
	/**商品图片 **/
	public String getImageUrl() {
		return imageUrl;
	}
	
	/**商品图片 **/
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	/**
	 * Returns the owning mall id, which is null until setMallId runs.
	 */
	public String getMallId() {
		return mallId;
	}
	
	public void setMallId(String mallId) {
		this.mallId = mallId;
	}
	
	
}
