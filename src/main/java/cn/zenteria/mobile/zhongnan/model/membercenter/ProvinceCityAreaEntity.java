package cn.zenteria.mobile.zhongnan.model.membercenter;

import cn.zenteria.mobile.zhongnan.model.Entity;
import com.adffice.library.dbhelper.annotation.Table;

@Table(name = "t_province_city_area")
public class ProvinceCityAreaEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String catalogCode;
	private String name;
	private String categoryCode;
	private String parentCategoryCode;
	private String sortOrder;

	public void setCatalogCode(String catalogCode) { this.catalogCode = catalogCode; }
	public void setName(String name) { this.name = name; }
	public void setCategoryCode(String categoryCode) { this.categoryCode = categoryCode; }
	public void setParentCategoryCode(String parentCategoryCode) { this.parentCategoryCode = parentCategoryCode; }
	public void setSortOrder(String sortOrder) { this.sortOrder = sortOrder; }
}
