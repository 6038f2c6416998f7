package cn.zenteria.mobile.zhongnan.model.sign;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class SignReceivePrizeEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String productTitle;
	private String productImageUrl;
	private String serialNumber;
	private long prizeOutDate;

	public String getProductTitle() { return productTitle; }
	public String getProductImageUrl() { return productImageUrl; }
	public String getSerialNumber() { return serialNumber; }
	public long getPrizeOutDate() { return prizeOutDate; }
}
