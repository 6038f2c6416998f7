package cn.zenteria.mobile.zhongnan.model.seachcar;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class ParkingFeeEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private int elapsedTime;
	private int payable;
	private int score;

	public int getElapsedTime() { return elapsedTime; }
	public int getPayable() { return payable; }
	public int getScore() { return score; }
}
