/*
 * Holds one record of a value change as plain mutable fields: the amount changed, the balance
 * left, an operator, a serial number, a note, two integer rates and a timestamp, each behind a
 * getter and setter with no checks.
 */
package cn.zenteria.mobile.zhongnan.model.member;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class IntegralEntity extends Entity
{
	/**
	 * changeValue and remainBalance are independent doubles; nothing here updates one from the
	 * other, so whoever fills the record sets both.
	 */
	private double changeValue;
	private double remainBalance;
	private String operator;
	private String serialNumber;
	private String description;
	/**
	 * rateFrom and rateTo are separate ints with no ordering enforced, so rateFrom may exceed
	 * rateTo.
	 */
	private int rateFrom;
	private int rateTo;
	/**
	 * changeDate stays 0 until set.
	 */
	private long changeDate;

	public double getChangeValue()
	{
		return changeValue;
	}

	public void setChangeValue(double changeValue)
	{
		this.changeValue = changeValue;
	}

	public double getRemainBalance()
	{
		return remainBalance;
	}

	public void setRemainBalance(double remainBalance)
	{
		this.remainBalance = remainBalance;
	}

	public String getOperator()
	{
		return operator;
	}

	public void setOperator(String operator)
	{
		this.operator = operator;
	}

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getRateFrom()
	{
		return rateFrom;
	}

	public void setRateFrom(int rateFrom)
	{
		this.rateFrom = rateFrom;
	}

	public int getRateTo()
	{
		return rateTo;
	}

	public void setRateTo(int rateTo)
	{
		this.rateTo = rateTo;
	}

	public long getChangeDate()
	{
		return changeDate;
	}

	public void setChangeDate(long changeDate)
	{
		this.changeDate = changeDate;
	}

}
