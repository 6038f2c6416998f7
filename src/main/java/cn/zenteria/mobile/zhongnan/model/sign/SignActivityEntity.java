package cn.zenteria.mobile.zhongnan.model.sign;

import cn.zenteria.mobile.zhongnan.model.Entity;
import java.util.List;

public class SignActivityEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String signActivityId;
	private long startTime;
	private long endTime;
	private int totalDays;
	private int maxDays;
	private List<SignActivityPrizeEntity> prizeList;

	public String getSignActivityId() { return signActivityId; }
	public long getStartTime() { return startTime; }
	public long getEndTime() { return endTime; }
	public int getTotalDays() { return totalDays; }
	public int getMaxDays() { return maxDays; }
	public List<SignActivityPrizeEntity> getPrizeList() { return prizeList; }
}
