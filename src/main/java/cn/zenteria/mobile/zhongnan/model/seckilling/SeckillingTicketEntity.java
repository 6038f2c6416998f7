/*
 * Describes an offer ticket: name and threshold amounts, counts, images, a display window, a usage
 * window, prices, a countdown, rule text, ticket number, status and member ticket id, sold-out and
 * received flags, and the linked product's details. Every member is a private field behind a
 * getter and setter that store and return values unchanged. No state is derived inside the class
 * and no call order is required. Time fields and the state code start at 0, booleans at false and
 * strings at null.
 */
package cn.zenteria.mobile.zhongnan.model.seckilling;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class SeckillingTicketEntity extends Entity
{

	private static final long serialVersionUID = 569802948505683322L;

	/**
	 * 活动名称
	 */
	private String name;

	/**
	 * 满足条件的金额
	 */
	private double manAccount;

	/**
	 * 活动总份数
	 */
	private int totalCount;

	/**
	 * 对应折扣的金额
	 */
	private double songAccount;

	private String smallImageUrl;

	private String imageUrl;

	/**
	 * showStartTime and showEndTime form a window held as two longs; nothing checks that the start
	 * precedes the end, and both stay 0 until set.
	 */
	private long showStartTime = 0l;

	private long showEndTime = 0l;

	/**
	 * allowUseStartTime and allowUseEndTime form a second, separate window; nothing here ties it
	 * to the display window, so the usage window may begin before or after display ends.
	 */
	private long allowUseStartTime = 0l;

	private long allowUseEndTime = 0l;

	/**
	 * standardPrice and salesPrice are independent doubles; no discount is computed from them
	 * here, so 100.0 and 80.0 give a 20.0 difference only if a caller works it out.
	 */
	private double standardPrice;//标准售价

	private double salesPrice;//销售价

	private String productMainImageUrl;

	/**
	 * stateSeckilling is a bare int code with no constants or validation here; an entity never set
	 * reports 0.
	 */
	private int stateSeckilling = 0;

	/**
	 * countTime is only stored and does not change by itself; the value stays fixed until
	 * setCountTime is called again.
	 */
	private long countTime; //倒计时时间

	private String description;//活动规则描述

	/**
	 * specialBuyPricing and specialBuySelling are strings, so any numeric use requires parsing
	 * them first.
	 */
	private String specialBuyPricing; //抢购定价

	private String specialBuySelling;//特价销售

	private String ticketNo;

	private String ticketStatus;

	private String memberTicketId;

	/**
	 * soldOut is not derived from soldCount and totalCount; with soldCount 50 of totalCount 50 it
	 * still reads false unless setSoldOut(true) is called.
	 */
	private boolean soldOut;

	/**
	 * hasReceived defaults to false and is read through isHasReceived.
	 */
	private boolean hasReceived;

	private String productId;
	private String productTitle;
	private String productImageUrl;
	private String productBrandName;

	/**
	 * preShowTime is a separate long from showStartTime; no ordering between the two is enforced.
	 */
	private long preShowTime;

	/**
	 * soldCount is an int with no bound against totalCount, so it can exceed it if a caller sets
	 * it so.
	 */
	private int soldCount;

	public double getStandardPrice()
	{
		return standardPrice;
	}

	public void setStandardPrice(double standardPrice)
	{
		this.standardPrice = standardPrice;
	}

	public double getSalesPrice()
	{
		return salesPrice;
	}

	public void setSalesPrice(double salesPrice)
	{
		this.salesPrice = salesPrice;
	}

	public String getProductMainImageUrl()
	{
		return productMainImageUrl;
	}

	public void setProductMainImageUrl(String productMainImageUrl)
	{
		this.productMainImageUrl = productMainImageUrl;
	}

	public long getCountTime()
	{
		return countTime;
	}

	public boolean isSoldOut()
	{
		return soldOut;
	}

	public void setSoldOut(boolean soldOut)
	{
		this.soldOut = soldOut;
	}

	public int getStateSeckilling()
	{
		return stateSeckilling;
	}

	public void setStateSeckilling(int stateSeckilling)
	{
		this.stateSeckilling = stateSeckilling;
	}

	public void setCountTime(long countTime)
	{
		this.countTime = countTime;
	}

	public int getTotalCount()
	{
		return totalCount;
	}

	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSmallImageUrl()
	{
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl)
	{
		this.smallImageUrl = smallImageUrl;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public long getShowStartTime()
	{
		return showStartTime;
	}

	public void setShowStartTime(long showStartTime)
	{
		this.showStartTime = showStartTime;
	}

	public long getShowEndTime()
	{
		return showEndTime;
	}

	public void setShowEndTime(long showEndTime)
	{
		this.showEndTime = showEndTime;
	}

	public long getAllowUseStartTime()
	{
		return allowUseStartTime;
	}

	public void setAllowUseStartTime(long allowUseStartTime)
	{
		this.allowUseStartTime = allowUseStartTime;
	}

	public long getAllowUseEndTime()
	{
		return allowUseEndTime;
	}

	public void setAllowUseEndTime(long allowUseEndTime)
	{
		this.allowUseEndTime = allowUseEndTime;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getSpecialBuyPricing()
	{
		return specialBuyPricing;
	}

	public void setSpecialBuyPricing(String specialBuyPricing)
	{
		this.specialBuyPricing = specialBuyPricing;
	}

	public String getSpecialBuySelling()
	{
		return specialBuySelling;
	}

	public void setSpecialBuySelling(String specialBuySelling)
	{
		this.specialBuySelling = specialBuySelling;
	}

	public double getManAccount()
	{
		return manAccount;
	}

	public void setManAccount(double manAccount)
	{
		this.manAccount = manAccount;
	}

	public double getSongAccount()
	{
		return songAccount;
	}

	public void setSongAccount(double songAccount)
	{
		this.songAccount = songAccount;
	}

	public String getTicketNo()
	{
		return ticketNo;
	}

	public void setTicketNo(String ticketNo)
	{
		this.ticketNo = ticketNo;
	}

	public String getTicketStatus()
	{
		return ticketStatus;
	}

	public void setTicketStatus(String ticketStatus)
	{
		this.ticketStatus = ticketStatus;
	}

	public String getMemberTicketId()
	{
		return memberTicketId;
	}

	public void setMemberTicketId(String memberTicketId)
	{
		this.memberTicketId = memberTicketId;
	}

	public boolean isHasReceived()
	{
		return hasReceived;
	}

	public void setHasReceived(boolean hasReceived)
	{
		this.hasReceived = hasReceived;
	}

	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public String getProductTitle()
	{
		return productTitle;
	}

	public void setProductTitle(String productTitle)
	{
		this.productTitle = productTitle;
	}

	public String getProductImageUrl()
	{
		return productImageUrl;
	}

	public void setProductImageUrl(String productImageUrl)
	{
		this.productImageUrl = productImageUrl;
	}

	public String getProductBrandName()
	{
		return productBrandName;
	}

	public void setProductBrandName(String productBrandName)
	{
		this.productBrandName = productBrandName;
	}

	public long getPreShowTime()
	{
		return preShowTime;
	}

	public void setPreShowTime(long preShowTime)
	{
		this.preShowTime = preShowTime;
	}

	public int getSoldCount()
	{
		return soldCount;
	}

	public void setSoldCount(int soldCount)
	{
		this.soldCount = soldCount;
	}

}
