package cn.zenteria.mobile.zhongnan.model.coupon;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class UserTicketEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String name;
	private String ticketType;
	private long timeAt;

	public String getName() { return name; }
	public String getTicketType() { return ticketType; }
	public long getTimeAt() { return timeAt; }
}
