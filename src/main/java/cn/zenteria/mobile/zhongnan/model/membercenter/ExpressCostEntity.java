/*
 * Holds a delivery-fee record as three strings: rule text, fee and rule id, all null until set.
 */
package cn.zenteria.mobile.zhongnan.model.membercenter;

import cn.zenteria.mobile.zhongnan.model.Entity;

/**
 * 系统配送费
 */
public class ExpressCostEntity extends Entity
{

	/**
	 * Changing this value breaks compatibility with forms of the class that were serialized under
	 * the old value.
	 */
	private static final long serialVersionUID = 15L;

	/**
	 * 配送费规则内容
	 */
	private String expressCostRule = null;

	/**
	 * 单位：元 金额
	 */
	private String expressFee = null;

	private String expressCostRuleId;

	public String getExpressCostRule()
	{
		return expressCostRule;
	}

	public void setExpressCostRule(String expressCostRule)
	{
		this.expressCostRule = expressCostRule;
	}

	/**
	 * Returns the fee as the raw text it was given, so "8.00" stays "8.00"; callers parse it
	 * before any arithmetic and must handle null.
	 */
	public String getExpressFee()
	{
		return expressFee;
	}

	public void setExpressFee(String expressFee)
	{
		this.expressFee = expressFee;
	}

	public String getExpressCostRuleId()
	{
		return expressCostRuleId;
	}

	public void setExpressCostRuleId(String expressCostRuleId)
	{
		this.expressCostRuleId = expressCostRuleId;
	}

}
