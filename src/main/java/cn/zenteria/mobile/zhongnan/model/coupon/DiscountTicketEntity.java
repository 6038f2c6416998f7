/*
 * Carries one coupon as shown to a member: names and types as strings, four millisecond time
 * bounds, status flags and display strings, and two amounts. Every value is set from outside and
 * returned as stored. Nothing here compares the time bounds with the clock or derives the expiry
 * flag or remaining-time text from them. The two amounts each have a double setter and a float
 * setter, and both write the same double field.
 */
package cn.zenteria.mobile.zhongnan.model.coupon;

import cn.zenteria.mobile.zhongnan.model.Entity;

/***
 * 优惠券详情
 *
 */
public class DiscountTicketEntity extends Entity{
    /**
     * Holds the same number as AtivityImageEntity's. The id is checked per class, so the two do
     * not clash.
     */
    private static final long serialVersionUID = 569802948505683322L;
    //折扣方式
    private String discountWay;
    
	//优惠券类型
	private String discountType;
	
	//服务类型
    private String serviceType;
    
	//券类型
	private String ticketType;
	
	//券名称
	private String ticketName;
	
	//券ID
	private String memberTicketId;
	
	//可使用的商场名称
	private String useMallNames;
	
	//商铺名称
	private String storeName;
	
	//分店名称
	private String mallName;
	
	//券说明
	private String description;
	
    //本期显示开始时间,毫秒数
    private long showStartTim = 0;
    
    //本期显示结束时间,毫秒数
    private long showEndTime = 0;
    
	//允许使用开始时间,毫秒数
    private long allowUseStartTime = 0;
    
    //允许使用结束时间,毫秒数
    private long allowUseEndTime = 0;
    
    //是否即将过期
    private boolean isWillExpired;
    
    //券图片URL
    private String imageUrl;
    
    //剩余时间字符串
    private String remainTimeString;
	
  //是否已领取
  	private boolean hasReceived;
  	
  	
  	/**
  	 * No label; false until setHasTakeOut is called.
  	 */
  	private boolean hasTakeOut;
  	
  	
  	//优惠券状态
  	private String ticketStatus;
    
    //券编号
    private String ticketNo;
    
  	/**
  	 * Kept as strings exactly as set; nothing here parses them as numbers.
  	 */
  	private String specialBuySelling;
  	private String specialBuyPricing;
    
    /**
     * Both start at 0.0 and are reachable through a double setter and a float setter.
     */
    private double discountManAccount;
    private double discountSongAccount;
    
    

	public String getDiscountWay() {
		return discountWay;
	}

	public void setDiscountWay(String discountWay) {
		this.discountWay = discountWay;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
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

	/**
	 * Double overload: a double argument lands here. An int or long argument picks the float
	 * overload as the more specific match, so 16777217 would be stored as 16777216.0.
	 */
	public void setDiscountManAccount(double discountManAccount) {
		this.discountManAccount = discountManAccount;
	}

	public void setDiscountSongAccount(double discountSongAccount) {
		this.discountSongAccount = discountSongAccount;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getTicketName() {
		return ticketName;
	}

	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}

	/**
	 * A millisecond value of 0 means the bound was never set; nothing checks start against end.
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

	/**
	 * Returns the stored flag only; it is not recomputed from allowUseEndTime.
	 */
	public boolean isWillExpired() {
		return isWillExpired;
	}

	/**
	 * The parameter shares the field's name, so this. is needed. Without it the value would be
	 * assigned back to the parameter and the field would stay false.
	 */
	public void setWillExpired(boolean isWillExpired) {
		this.isWillExpired = isWillExpired;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Plain text set by the caller; it does not track the time fields.
	 */
	public String getRemainTimeString() {
		return remainTimeString;
	}

	public void setRemainTimeString(String remainTimeString) {
		this.remainTimeString = remainTimeString;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUseMallNames() {
		return useMallNames;
	}

	public void setUseMallNames(String useMallNames) {
		this.useMallNames = useMallNames;
	}

	public String getSpecialBuyPricing() {
		return specialBuyPricing;
	}

	public void setSpecialBuyPricing(String specialBuyPricing) {
		this.specialBuyPricing = specialBuyPricing;
	}

	public String getSpecialBuySelling() {
		return specialBuySelling;
	}

	public void setSpecialBuySelling(String specialBuySelling) {
		this.specialBuySelling = specialBuySelling;
	}

	public double getDiscountManAccount() {
		return discountManAccount;
	}

	/**
	 * Float overload: the value widens exactly to double, so 0.1f is stored as
	 * 0.10000000149011612, not 0.1.
	 */
	public void setDiscountManAccount(float discountManAccount) {
		this.discountManAccount = discountManAccount;
	}

	public double getDiscountSongAccount() {
		return discountSongAccount;
	}

	public void setDiscountSongAccount(float discountSongAccount) {
		this.discountSongAccount = discountSongAccount;
	}

	public boolean isHasReceived() {
		return hasReceived;
	}

	public void setHasReceived(boolean hasReceived) {
		this.hasReceived = hasReceived;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public boolean isHasTakeOut() {
		return hasTakeOut;
	}

	public void setHasTakeOut(boolean hasTakeOut) {
		this.hasTakeOut = hasTakeOut;
	}

}
