/*
 * Describes one line of a consumption record: item name and code, quantity, sale, discount and
 * member-discount amounts, score figures, a date, a card type and a shop list id. Each value is a
 * plain field behind a getter and setter, with no calculation linking any of them.
 */
package cn.zenteria.mobile.zhongnan.model.membercenter;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class RecordsConsumptionDetailEntity extends Entity
{

	private static final long serialVersionUID = 6852045308775698504L;

	/**
	 * seqNo is a String, so ordering by it is lexical: "10" sorts before "9".
	 */
	private String seqNo;
	
	/**
	 * 商品项目名称
	 */
	private String itemName;
	
	/**
	 * 商品项目编码
	 */
	private String itemCode;
	
	/**
	 * 销售数量
	 */
	private double saleCount;
	
	/**
	 * 销售金额
	 */
	private double saleAmount;
	
	/**
	 * 折扣金额
	 */
	private double discountAmount;
	
	/**
	 * 会员折扣金额
	 */
	private double memberDiscountAmount;
	
	/**
	 * 分数
	 */
	private double score;
	
	/**
	 * 积分基数
	 */
	private double scoreBase;
	
	/**
	 * 当前日期
	 */
	private long currentDate;
	
	/**
	 * 消费卡类型
	 */
	private String cardType;
	
	private String shopListId;

	/**
	 * totalScore is stored apart from score and scoreBase; nothing here sums or multiplies them,
	 * so it holds only what a caller sets.
	 */
	private double totalScore;
	
	public String getShopListId() {
		return shopListId;
	}

	public void setShopListId(String shopListId) {
		this.shopListId = shopListId;
	}

	public String getSeqNo()
	{
		return seqNo;
	}

	public void setSeqNo(String seqNo)
	{
		this.seqNo = seqNo;
	}

	public String getItemName()
	{
		return itemName;
	}

	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}

	public String getItemCode()
	{
		return itemCode;
	}

	public void setItemCode(String itemCode)
	{
		this.itemCode = itemCode;
	}

	public double getSaleCount()
	{
		return saleCount;
	}

	/**
	 * saleCount is a double, so fractional quantities such as 1.5 are accepted as given, and no
	 * sign or range check is made.
	 */
	public void setSaleCount(double saleCount)
	{
		this.saleCount = saleCount;
	}

	public double getSaleAmount()
	{
		return saleAmount;
	}

	public void setSaleAmount(double saleAmount)
	{
		this.saleAmount = saleAmount;
	}

	public double getDiscountAmount()
	{
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount)
	{
		this.discountAmount = discountAmount;
	}

	public double getMemberDiscountAmount()
	{
		return memberDiscountAmount;
	}

	public void setMemberDiscountAmount(double memberDiscountAmount)
	{
		this.memberDiscountAmount = memberDiscountAmount;
	}

	public double getScore()
	{
		return score;
	}

	public void setScore(double score)
	{
		this.score = score;
	}

	public double getScoreBase()
	{
		return scoreBase;
	}

	public void setScoreBase(double scoreBase)
	{
		this.scoreBase = scoreBase;
	}

	public long getCurrentDate()
	{
		return currentDate;
	}

	/**
	 * Stores the raw long; a record whose date is never set reports 0.
	 */
	public void setCurrentDate(long currentDate)
	{
		this.currentDate = currentDate;
	}

	public double getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	
}
