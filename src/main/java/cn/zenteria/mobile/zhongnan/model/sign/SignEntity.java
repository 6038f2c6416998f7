/*
 * Carries the result of one sign-in: points earned now and tomorrow, total points, days signed
 * this month and overall, the success message, and a flag for whether this sign-in is consecutive
 * with an activity in place. It is a plain data holder with only getters and setters.
 */
package cn.zenteria.mobile.zhongnan.model.sign;

import cn.zenteria.mobile.zhongnan.model.Entity;

/**
 * 09.签到活动
 */
public class SignEntity extends Entity {

	/**
	 * 09.签到活动
	 */
	private static final long serialVersionUID = 1L;
	//本次签到获取的积分
	private double score;
	//明天可获取积分
	private double tomorrowScore;
	//总积分
	private double totalScore;
	//本月签到天数
	private long days;
	//总签到天数
	private long totalDays;
	//签到成功提示
	private String message;
	//本次签到是否是连续签到且判断是否有签到活动	
	private boolean hasActivity;
	
	/** 本次签到获取的积分 **/
	public double getScore() {
		// Points are doubles and day counts are longs; both start at zero and are stored without
		// checks.
		return score;
	}
	/** 本次签到获取的积分 **/
	public void setScore(double score) {
		this.score = score;
	}
	/** 明天可获取积分 **/
	public double getTomorrowScore() {
		return tomorrowScore;
	}
	/** 明天可获取积分 **/
	public void setTomorrowScore(double tomorrowScore) {
		this.tomorrowScore = tomorrowScore;
	}
	/** 总积分 **/
	public double getTotalScore() {
		return totalScore;
	}
	/** 总积分 **/
	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}
	/** 本月签到天数 **/
	public long getDays() {
		return days;
	}
	/** 本月签到天数 **/
	public void setDays(long days) {
		this.days = days;
	}
	/** 总签到天数 **/
	public long getTotalDays() {
		return totalDays;
	}
	/** 总签到天数 **/
	public void setTotalDays(long totalDays) {
		this.totalDays = totalDays;
	}
	/** 签到成功提示 **/
	public String getMessage() {
		return message;
	}
	/** 签到成功提示 **/
	public void setMessage(String message) {
		this.message = message;
	}
	/** 本次签到是否是连续签到且判断是否有签到活动 **/
	public boolean isHasActivity() {
		// Defaults to false when the flag was never set.
		return hasActivity;
	}
	/** 本次签到是否是连续签到且判断是否有签到活动 **/
	public void setHasActivity(boolean hasActivity) {
		this.hasActivity = hasActivity;
	}
	
}
