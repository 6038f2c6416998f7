package cn.zenteria.mobile.zhongnan.model.push;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class PushEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String pushTitle;
	private String pushContent;

	public String getPushTitle() { return pushTitle; }
	public String getPushContent() { return pushContent; }
}
