package cn.zenteria.mobile.zhongnan.model.member;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class FeedBackEntity extends Entity {
	private static final long serialVersionUID = 1L;
}
