package cn.zenteria.mobile.zhongnan.model.ticket;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class TicketEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String ticketNo;
	private String ticketName;
	private String ticketType;
	private String discountWay;
	private String discountType;
	private String description;
	private String mallName;
	private String storeName;
	private String smallImageUrl;
	private String productTitle;
	private double cash;
	private double standardPrice;
	private double salesPrice;
	private long allowUseStartTime;
	private long allowUseEndTime;

	public String getTicketNo() { return ticketNo; }
	public String getTicketName() { return ticketName; }
	public String getTicketType() { return ticketType; }
	public String getDiscountWay() { return discountWay; }
	public String getDiscountType() { return discountType; }
	public String getDescription() { return description; }
	public String getMallName() { return mallName; }
	public String getStoreName() { return storeName; }
	public String getSmallImageUrl() { return smallImageUrl; }
	public String getProductTitle() { return productTitle; }
	public double getCash() { return cash; }
	public double getStandardPrice() { return standardPrice; }
	public double getSalesPrice() { return salesPrice; }
	public long getAllowUseStartTime() { return allowUseStartTime; }
	public long getAllowUseEndTime() { return allowUseEndTime; }
}
