/*
 * Holds a car number, the time it was bound and a district name as plain fields.
 */
package cn.zenteria.mobile.zhongnan.model.seachcar;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class SeachcarEntity extends Entity
{

	private static final long serialVersionUID = 569802948505683322L;

	/**
	 * 车牌号
	 */
	private String carNo;

	/**
	 * 新增时间
	 */
	private long bindTime;

	/**
	 * 车位号（B1,B2）
	 */
	private String districtName;

	public String getCarNo()
	{
		return carNo;
	}

	public void setCarNo(String carNo)
	{
		this.carNo = carNo;
	}

	public long getBindTime()
	{
		return bindTime;
	}

	/**
	 * Takes the long as given; an entity whose time is never set reports 0.
	 */
	public void setBindTime(long bindTime)
	{
		this.bindTime = bindTime;
	}

	public String getDistrictName()
	{
		return districtName;
	}

	public void setDistrictName(String districtName)
	{
		this.districtName = districtName;
	}

}
