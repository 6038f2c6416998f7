package cn.zenteria.mobile.zhongnan.model.product;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class ProductEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String title;
	private String imageUrl;
	private String smallImageUrl;
	private String brandName;
	private String mallName;
	private double salesPrice;
	private double score;
	private int stock;
	private int totalExchangeCount;
	private boolean hasFavorite;

	public String getTitle() { return title; }
	public String getImageUrl() { return imageUrl; }
	public String getSmallImageUrl() { return smallImageUrl; }
	public void setSmallImageUrl(String smallImageUrl) { this.smallImageUrl = smallImageUrl; }
	public String getBrandName() { return brandName; }
	public void setBrandName(String brandName) { this.brandName = brandName; }
	public String getMallName() { return mallName; }
	public void setMallName(String mallName) { this.mallName = mallName; }
	public double getSalesPrice() { return salesPrice; }
	public void setSalesPrice(double salesPrice) { this.salesPrice = salesPrice; }
	public double getScore() { return score; }
	public int getStock() { return stock; }
	public int getTotalExchangeCount() { return totalExchangeCount; }
	public boolean isHasFavorite() { return hasFavorite; }
}
