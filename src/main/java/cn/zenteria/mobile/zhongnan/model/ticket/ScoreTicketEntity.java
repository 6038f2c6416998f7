package cn.zenteria.mobile.zhongnan.model.ticket;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class ScoreTicketEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String productName;
	private String brandName;
	private String mallName;
	private String smallImageUrl;
	private double salesPrice;
	private double changeValue;
	private String serialNumber;

	public String getProductName() { return productName; }
	public String getBrandName() { return brandName; }
	public String getMallName() { return mallName; }
	public String getSmallImageUrl() { return smallImageUrl; }
	public double getSalesPrice() { return salesPrice; }
	public double getChangeValue() { return changeValue; }
	public String getSerialNumber() { return serialNumber; }
}
