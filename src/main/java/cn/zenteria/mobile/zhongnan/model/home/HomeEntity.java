package cn.zenteria.mobile.zhongnan.model.home;

import cn.zenteria.mobile.zhongnan.model.Entity;
import java.util.List;
import cn.zenteria.mobile.zhongnan.model.adv.AdvEntity;

public class HomeEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private List<AdvEntity> advertisementList;
	private String firstImage;
	private String secondImage;
	private String thirdImage;
	private String fourthImage;
	private String fifthImage;

	public List<AdvEntity> getAdvertisementList() { return advertisementList; }
	public String getFirstImage() { return firstImage; }
	public String getSecondImage() { return secondImage; }
	public String getThirdImage() { return thirdImage; }
	public String getFourthImage() { return fourthImage; }
	public String getFifthImage() { return fifthImage; }
}
