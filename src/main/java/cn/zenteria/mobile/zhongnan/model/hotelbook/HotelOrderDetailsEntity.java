package cn.zenteria.mobile.zhongnan.model.hotelbook;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class HotelOrderDetailsEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String status;
	private long createTime;
	private double totalFee;
	private String hotelName;
	private String hotelAddress;
	private String roomType;
	private String inOutTime;
	private int roomCount;
	private String customerName;
	private long lastArrTime;
	private String contactPerson;
	private String contactTel;

	public String getOrderNo() { return orderNo; }
	public String getStatus() { return status; }
	public long getCreateTime() { return createTime; }
	public double getTotalFee() { return totalFee; }
	public String getHotelName() { return hotelName; }
	public String getHotelAddress() { return hotelAddress; }
	public String getRoomType() { return roomType; }
	public String getInOutTime() { return inOutTime; }
	public int getRoomCount() { return roomCount; }
	public String getCustomerName() { return customerName; }
	public long getLastArrTime() { return lastArrTime; }
	public String getContactPerson() { return contactPerson; }
	public String getContactTel() { return contactTel; }
}
