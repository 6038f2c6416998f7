/*
 * Holds one ticket record as a plain bean: names, image URLs, a description and remaining-time
 * text, the mall name, ticket number, status and member ticket ID as strings, four long time
 * bounds for showing and for using the ticket, a double amount, and flags for received and
 * about-to-expire. Every field is read and written through its own getter and setter. The setters
 * store the value as given with no checks, so a start bound may exceed its end and strings may be
 * null.
 */
package cn.zenteria.mobile.zhongnan.model.ticket;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class PakingTicketEntity extends Entity{
	/**
	 * Fixed serialization version, which Java serialization compares on read; changing it makes
	 * instances serialized with the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 569802948505683322L;
	/**
	 * 券名    name
	 */

	private String name;
	/**
	 * 券小图    smallImageUrl
	 */

	private String smallImageUrl;
	/**
	 * 券原图    imageUrl
	 */

	private String imageUrl;
	/**
	 * 展示开始时间     showStartTim
	 */
	private long showStartTim = 0;
	/**
	 * 展示结束时间    showEndTime
	 */

	private long showEndTime = 0;
	/**
	 * 允许使用开始时间    allowUseStartTime
	 */
	private long allowUseStartTime = 0;
	/**
	 * 允许使用结束时间    allowUseEndTime
	 */
	private long allowUseEndTime = 0;

	/**
	* 说明   description
	 */
	private String description;
	/**
	 * 是否将过期   isWillExpired
	 */
	private boolean isWillExpired;
	/**
	 * 剩余时长   remainTimeString
	 */

	private String remainTimeString;
	/**
	 * 商城名称 mallName
	 */
	private String mallName;
	/**
	 * 优惠金额 cash
	 */
	private double cash;
	/**
	 * 是否已领取 hasReceived
	 */
	private boolean hasReceived;

	/**
	 * 优惠券券编号 ticketNo
	 */
	private String ticketNo;

	/**
	 * 优惠券状态 ticketStatus
	 */
	private String ticketStatus;

	/**
	 * 用户优惠券ID memberTicketId
	 */
	private String memberTicketId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * The property is spelled showStartTim in both accessors, so anything mapping it by name must
	 * use that spelling; like the other three time bounds, it stays 0 until a setter runs.
	 */
	public long getShowStartTim() {
		return showStartTim;
	}

	public void setShowStartTim(long showStartTim) {
		this.showStartTim = showStartTim;
	}

	public long getShowEndTime() {
		return showEndTime;
	}

	public void setShowEndTime(long showEndTime) {
		this.showEndTime = showEndTime;
	}

	public long getAllowUseStartTime() {
		return allowUseStartTime;
	}

	public void setAllowUseStartTime(long allowUseStartTime) {
		this.allowUseStartTime = allowUseStartTime;
	}

	public long getAllowUseEndTime() {
		return allowUseEndTime;
	}

	public void setAllowUseEndTime(long allowUseEndTime) {
		this.allowUseEndTime = allowUseEndTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The boolean field isWillExpired is exposed as isWillExpired/setWillExpired, so JavaBeans
	 * introspection sees the property as willExpired, not isWillExpired.
	 */
	public boolean isWillExpired() {
		return isWillExpired;
	}

	public void setWillExpired(boolean isWillExpired) {
		this.isWillExpired = isWillExpired;
	}

	public String getRemainTimeString() {
		return remainTimeString;
	}

	public void setRemainTimeString(String remainTimeString) {
		this.remainTimeString = remainTimeString;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	/**
	 * The amount is a double, and no currency scale or range is enforced here.
	 */
	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public boolean isHasReceived() {
		return hasReceived;
	}

	public void setHasReceived(boolean hasReceived) {
		this.hasReceived = hasReceived;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public String getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	public String getMemberTicketId() {
		return memberTicketId;
	}

	public void setMemberTicketId(String memberTicketId) {
		this.memberTicketId = memberTicketId;
	}
	
	
}
