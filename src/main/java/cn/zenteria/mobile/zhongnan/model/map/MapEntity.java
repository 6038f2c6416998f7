package cn.zenteria.mobile.zhongnan.model.map;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class MapEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private Double longitude1;
	private Double latitude1;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setAddress(String address) { this.address = address; }
	public Double getLongitude1() { return longitude1; }
	public void setLongitude1(Double longitude1) { this.longitude1 = longitude1; }
	public Double getLatitude1() { return latitude1; }
	public void setLatitude1(Double latitude1) { this.latitude1 = latitude1; }
}
