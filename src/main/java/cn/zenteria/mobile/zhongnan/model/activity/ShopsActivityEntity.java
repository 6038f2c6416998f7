package cn.zenteria.mobile.zhongnan.model.activity;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class ShopsActivityEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private String imageUrl;
	private String description;
	private String address;
	private String telephone;
	private String mallName;
	private String storeName;
	private long startTime;
	private long showStartTime;
	private long showEndTime;
	private boolean canSignUp;
	private boolean hasMemberSignUp;

	public String getName() { return name; }
	public String getType() { return type; }
	public String getImageUrl() { return imageUrl; }
	public String getDescription() { return description; }
	public String getAddress() { return address; }
	public String getTelephone() { return telephone; }
	public String getMallName() { return mallName; }
	public String getStoreName() { return storeName; }
	public long getStartTime() { return startTime; }
	public long getShowStartTime() { return showStartTime; }
	public long getShowEndTime() { return showEndTime; }
	public boolean isCanSignUp() { return canSignUp; }
	public boolean isHasMemberSignUp() { return hasMemberSignUp; }
}
