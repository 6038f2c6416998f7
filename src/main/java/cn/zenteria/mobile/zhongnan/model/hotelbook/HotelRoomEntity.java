/*
 * Describes one room type of a hotel: its codes and name, size and bed count, facility and service
 * lists, two prices and flags for full occupancy and breakfast display. It is a plain bean with
 * one getter and setter per field and no logic, so any validation or pricing rule lives with its
 * callers.
 */
package cn.zenteria.mobile.zhongnan.model.hotelbook;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class HotelRoomEntity extends Entity {
	
	private static final long serialVersionUID = 70986534678987650L;
	/**
	 * A String flag, so callers compare against "0" or "1" as text; it is null until set.
	 */
	private String drt_amt;//-大床是否可选(0:不可选,1：可选)
	private String rm_cd;//-房型代码
	private String rm_nm;//-房型名称
	private String htl_cd;//-酒店代码
	private int rm_sum;//-酒店总房量
	private double rm_area;//-房间面积
	private int bed_num;//-床数
	/**
	 * The three String arrays are stored and returned as the same array objects, so editing an
	 * element through a getter changes this room.
	 */
	private String[] bed_establishment;//-床信息
	private String[] rm_about;//-设备
	private String[] rm_service;//-服务
	/**
	 * Nothing ties favourable_price to price, so a discount lower than price is not enforced.
	 */
	private double price;//-最高价格
	private double favourable_price;//-优惠价格
	/**
	 * Defaults to false, so a room counts as available until setFull(true) is called.
	 */
	private boolean full;//是否满房,true没有房间，false有房间
	/**
	 * Defaults to 0, which by the field's own note means breakfast is shown unless another value
	 * is set.
	 */
	private int meal;//用于判断早餐显示，0：显示，1：不存在
	public String getDrt_amt() {
		return drt_amt;
	}
	public void setDrt_amt(String drt_amt) {
		this.drt_amt = drt_amt;
	}
	public String getRm_cd() {
		return rm_cd;
	}
	public void setRm_cd(String rm_cd) {
		this.rm_cd = rm_cd;
	}
	public String getRm_nm() {
		return rm_nm;
	}
	public void setRm_nm(String rm_nm) {
		this.rm_nm = rm_nm;
	}
	public String getHtl_cd() {
		return htl_cd;
	}
	public void setHtl_cd(String htl_cd) {
		this.htl_cd = htl_cd;
	}
	public int getRm_sum() {
		return rm_sum;
	}
	public void setRm_sum(int rm_sum) {
		this.rm_sum = rm_sum;
	}
	public double getRm_area() {
		return rm_area;
	}
	public void setRm_area(double rm_area) {
		this.rm_area = rm_area;
	}
	public int getBed_num() {
		return bed_num;
	}
	public void setBed_num(int bed_num) {
		this.bed_num = bed_num;
	}
	public String[] getBed_establishment() {
		return bed_establishment;
	}
	public void setBed_establishment(String[] bed_establishment) {
		this.bed_establishment = bed_establishment;
	}
	public String[] getRm_about() {
		return rm_about;
	}
	public void setRm_about(String[] rm_about) {
		this.rm_about = rm_about;
	}
	public String[] getRm_service() {
		return rm_service;
	}
	public void setRm_service(String[] rm_service) {
		this.rm_service = rm_service;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getFavourable_price() {
		return favourable_price;
	}
	public void setFavourable_price(double favourable_price) {
		this.favourable_price = favourable_price;
	}
	public boolean isFull() {
		return full;
	}
	public void setFull(boolean full) {
		this.full = full;
	}
	public int getMeal() {
		return meal;
	}
	public void setMeal(int meal) {
		this.meal = meal;
	}
	
}
