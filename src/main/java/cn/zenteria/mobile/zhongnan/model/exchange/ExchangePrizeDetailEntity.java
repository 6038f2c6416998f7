package cn.zenteria.mobile.zhongnan.model.exchange;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class ExchangePrizeDetailEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private int stepNumber;
	private String content;
	private String imageUrl;
	private long finishTime;

	public int getStepNumber() { return stepNumber; }
	public String getContent() { return content; }
	public String getImageUrl() { return imageUrl; }
	public long getFinishTime() { return finishTime; }
}
