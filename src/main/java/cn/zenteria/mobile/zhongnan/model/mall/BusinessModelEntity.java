package cn.zenteria.mobile.zhongnan.model.mall;

import cn.zenteria.mobile.zhongnan.model.Entity;
import com.adffice.library.dbhelper.annotation.Table;

@Table(name = "t_business_model")
public class BusinessModelEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String code;

	public String getCode() { return code; }
}
