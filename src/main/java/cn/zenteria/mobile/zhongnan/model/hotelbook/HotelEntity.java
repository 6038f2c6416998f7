/*
 * Holds one hotel's details as a plain data bean: its identity and display fields, a group host
 * and port, several external hotel codes, a price range and the hotel's rooms. Each field is read
 * and written only through its own getter and setter pair, and no method checks, converts or
 * derives any value. Primitive fields stay at zero until set and object fields stay null. Room
 * details are kept as HotelRoomEntity objects in roomInfoList.
 */
package cn.zenteria.mobile.zhongnan.model.hotelbook;

import cn.zenteria.mobile.zhongnan.model.Entity;

import java.util.List;

public class HotelEntity extends Entity {
	
	/**
	 * Java serialization compares this number when reading a stored instance back, so changing it
	 * makes earlier serialized hotels unreadable.
	 */
	private static final long serialVersionUID = 70986534678987650L;
	private int htltyp;//-酒店类型
	private String htlcd;//-酒店代码
	private String htlnm;//-酒店名称
	private int htlcls;//- 酒店评级
	private String htladdr;//- 地址
	private String tel;//- 电话
	private String htl_intro;//- 酒店介绍
	/**
	 * Held as one String rather than a list, so any splitting into separate images happens outside
	 * this class; htl_map is stored the same way.
	 */
	private String htl_imgarr;//- 图片列表
	private String htl_map;//- 地图列表
	private String htl_ip;//- 集团请求地址
	/**
	 * Kept as a String, so nothing here checks that the port is numeric or in range.
	 */
	private String htl_port;//- 集团端口号
	private String t_channel;//- T-Channel 酒店
	private String map_code;//- Map酒店代码
	private String rp_cd;//- RP酒店代码
	private String rp_nm;//- RP酒店名
	private String ic_num;//- IC代码
	/**
	 * Nothing links the two bounds, so pricemin <= pricemax is not enforced; both read 0.0 until
	 * set, as does referenceprice.
	 */
	private double pricemax;//- 酒店最高价格
	private double pricemin;//- 酒店最低价格
	private double referenceprice;//参考价
	private String breviary_img;//- 缩略图
	/**
	 * Stays null until setRoomInfoList is called, so callers must null-check it before iterating.
	 */
	private List<HotelRoomEntity> roomInfoList;
	
	
	public double getReferenceprice() {
		return referenceprice;
	}
	public void setReferenceprice(double referenceprice) {
		this.referenceprice = referenceprice;
	}
	public int getHtltyp() {
		return htltyp;
	}
	public void setHtltyp(int htltyp) {
		this.htltyp = htltyp;
	}
	public String getHtlcd() {
		return htlcd;
	}
	public void setHtlcd(String htlcd) {
		this.htlcd = htlcd;
	}
	public String getHtlnm() {
		return htlnm;
	}
	public void setHtlnm(String htlnm) {
		this.htlnm = htlnm;
	}
	public int getHtlcls() {
		return htlcls;
	}
	public void setHtlcls(int htlcls) {
		this.htlcls = htlcls;
	}
	public String getHtladdr() {
		return htladdr;
	}
	public void setHtladdr(String htladdr) {
		this.htladdr = htladdr;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getHtl_intro() {
		return htl_intro;
	}
	public void setHtl_intro(String htl_intro) {
		this.htl_intro = htl_intro;
	}
	public String getHtl_imgarr() {
		return htl_imgarr;
	}
	public void setHtl_imgarr(String htl_imgarr) {
		this.htl_imgarr = htl_imgarr;
	}
	public String getHtl_map() {
		return htl_map;
	}
	public void setHtl_map(String htl_map) {
		this.htl_map = htl_map;
	}
	public String getHtl_ip() {
		return htl_ip;
	}
	public void setHtl_ip(String htl_ip) {
		this.htl_ip = htl_ip;
	}
	public String getHtl_port() {
		return htl_port;
	}
	public void setHtl_port(String htl_port) {
		this.htl_port = htl_port;
	}
	public String getT_channel() {
		return t_channel;
	}
	public void setT_channel(String t_channel) {
		this.t_channel = t_channel;
	}
	public String getMap_code() {
		return map_code;
	}
	public void setMap_code(String map_code) {
		this.map_code = map_code;
	}
	public String getRp_cd() {
		return rp_cd;
	}
	public void setRp_cd(String rp_cd) {
		this.rp_cd = rp_cd;
	}
	public String getRp_nm() {
		return rp_nm;
	}
	public void setRp_nm(String rp_nm) {
		this.rp_nm = rp_nm;
	}
	public String getIc_num() {
		return ic_num;
	}
	public void setIc_num(String ic_num) {
		this.ic_num = ic_num;
	}
	public double getPricemax() {
		return pricemax;
	}
	public void setPricemax(double pricemax) {
		this.pricemax = pricemax;
	}
	public double getPricemin() {
		return pricemin;
	}
	public void setPricemin(double pricemin) {
		this.pricemin = pricemin;
	}
	/**
	 * Returns the stored list itself, so adding or removing rooms through the result changes this
	 * hotel's list too.
	 */
	public List<HotelRoomEntity> getRoomInfoList() {
		return roomInfoList;
	}
	public void setRoomInfoList(List<HotelRoomEntity> roomInfoList) {
		this.roomInfoList = roomInfoList;
	}
	public String getBreviary_img() {
		return breviary_img;
	}
	public void setBreviary_img(String breviary_img) {
		this.breviary_img = breviary_img;
	}
}
