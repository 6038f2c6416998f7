package cn.zenteria.mobile.zhongnan.model.mall;

import cn.zenteria.mobile.zhongnan.model.Entity;
import java.util.List;

public class StoreListEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String categoryName;
	private List<StoreEntity> storeList;

	public String getCategoryName() { return categoryName; }
	public List<StoreEntity> getStoreList() { return storeList; }
}
