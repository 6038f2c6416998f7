package cn.zenteria.mobile.zhongnan.model.hotelbook;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class HotelOrderEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private String hotelName;
	private String hotelImage;
	private String hotelAddress;
	private String roomType;
	private double totalFee;

	public String getOrderNo() { return orderNo; }
	public String getHotelName() { return hotelName; }
	public String getHotelImage() { return hotelImage; }
	public String getHotelAddress() { return hotelAddress; }
	public String getRoomType() { return roomType; }
	public double getTotalFee() { return totalFee; }
}
