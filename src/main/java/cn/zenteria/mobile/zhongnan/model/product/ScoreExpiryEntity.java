/*
 * Pairs an exchange product id with a remaining balance as plain fields with no logic; the balance
 * starts at 0.0 and the id at null.
 */
package cn.zenteria.mobile.zhongnan.model.product;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class ScoreExpiryEntity extends Entity
{

	private String exchangeProductId;

	private double remainBalance;

	public String getExchangeProductId()
	{
		return exchangeProductId;
	}

	public void setExchangeProductId(String exchangeProductId)
	{
		this.exchangeProductId = exchangeProductId;
	}

	public double getRemainBalance()
	{
		return remainBalance;
	}

	public void setRemainBalance(double remainBalance)
	{
		this.remainBalance = remainBalance;
	}

}
