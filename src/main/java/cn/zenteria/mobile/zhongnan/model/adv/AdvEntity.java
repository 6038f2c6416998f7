package cn.zenteria.mobile.zhongnan.model.adv;

import cn.zenteria.mobile.zhongnan.model.Entity;
import com.adffice.library.dbhelper.annotation.Table;

@Table(name = "t_adv")
public class AdvEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String title;
	private String smallImageUrl;

	public String getTitle() { return title; }
	public String getSmallImageUrl() { return smallImageUrl; }
}
