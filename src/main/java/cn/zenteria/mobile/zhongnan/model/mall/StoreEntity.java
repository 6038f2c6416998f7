/*
 * Holds the display data for one store: logo, names, category, room and contact numbers, floor,
 * description and links to group-buying and review pages, plus flags for group deals and discount
 * tickets. It is a plain bean with a getter and setter per field and no logic, so every flag and
 * URL is set independently by whoever fills it.
 */
package cn.zenteria.mobile.zhongnan.model.mall;

import cn.zenteria.mobile.zhongnan.model.Entity;

/**
 * 商店数据实体
 */
public class StoreEntity extends Entity{

	private static final long serialVersionUID = 1090436814293116289L;
	
	private String logoImageUrl=null;
	private String name=null;
	private String categoryCode=null;
	/**
	 * Room and contact numbers are Strings, so leading zeros and separators survive unchanged.
	 */
	private String roomNumber=null;
	private String contactNumber=null;
	/**
	 * Not tied to hasTuan, so a store can report a deal with a null tuanUrl, or have a URL while
	 * the flag is false.
	 */
	private String tuanUrl=null;
	/**
	 * The same pair of external URLs also exists on BusinessModelAndMallsEntity, and nothing here
	 * copies values between the two.
	 */
	private String meiTuanUrl;
	private String daZhongDianPingUrl;
	private String shortName=null;
	private String description=null;
	/**
	 * Both flags default to false until a setter turns them on.
	 */
	private boolean hasTuan=false;
	private boolean hasDiscountTicket=false;
	/**
	 * Unlike most fields it has no explicit initializer, but as an object field it is still null
	 * until set.
	 */
	private String floorName;

	public StoreEntity() {
		super();
	}
	
	public String getMeiTuanUrl() {
		return meiTuanUrl;
	}

	public void setMeiTuanUrl(String meiTuanUrl) {
		this.meiTuanUrl = meiTuanUrl;
	}

	public String getDaZhongDianPingUrl() {
		return daZhongDianPingUrl;
	}

	public void setDaZhongDianPingUrl(String daZhongDianPingUrl) {
		this.daZhongDianPingUrl = daZhongDianPingUrl;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getLogoImageUrl() {
		return logoImageUrl;
	}

	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getTuanUrl() {
		return tuanUrl;
	}

	public void setTuanUrl(String tuanUrl) {
		this.tuanUrl = tuanUrl;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isHasTuan() {
		return hasTuan;
	}

	public void setHasTuan(boolean hasTuan) {
		this.hasTuan = hasTuan;
	}

	public boolean isHasDiscountTicket() {
		return hasDiscountTicket;
	}

	public void setHasDiscountTicket(boolean hasDiscountTicket) {
		this.hasDiscountTicket = hasDiscountTicket;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}
}
