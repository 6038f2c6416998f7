package cn.zenteria.mobile.zhongnan.model.brand;

import cn.zenteria.mobile.zhongnan.model.Entity;
import com.adffice.library.dbhelper.annotation.Table;

@Table(name = "t_brand")
public class BrandEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String tag;

	public void setTag(String tag) { this.tag = tag; }
}
