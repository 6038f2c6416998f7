/*
 * Carries one response that pairs a list of malls with a list of business models and two external
 * site URLs. It is a plain bean with a getter and setter per field and no logic of its own.
 */
package cn.zenteria.mobile.zhongnan.model.mall;

import cn.zenteria.mobile.zhongnan.model.Entity;

import java.util.List;

/**
 * 业种和楼层列表数据
 */
public class BusinessModelAndMallsEntity extends Entity{

	/**
	 * The same number appears in StoreEntity; each class is versioned separately, so the match has
	 * no effect.
	 */
	private static final long serialVersionUID = 1090436814293116289L;
	
	/**
	 * Both lists start null and are returned by reference, so callers must null-check them and
	 * should not assume a copy.
	 */
	private List<MallInfoEntity> mallList=null;
	private String meiTuanUrl;
	private String daZhongDianPingUrl;
	private List<BusinessModelEntity> businessModelList=null;

	public BusinessModelAndMallsEntity() {
		super();
	}
	
	public String getMeiTuanUrl() {
		return meiTuanUrl;
	}

	public void setMeiTuanUrl(String meiTuanUrl) {
		this.meiTuanUrl = meiTuanUrl;
	}

	public String getDaZhongDianPingUrl() {
		return daZhongDianPingUrl;
	}

	public void setDaZhongDianPingUrl(String daZhongDianPingUrl) {
		this.daZhongDianPingUrl = daZhongDianPingUrl;
	}

	public List<MallInfoEntity> getMallList() {
		return mallList;
	}

	public void setMallList(List<MallInfoEntity> mallList) {
		this.mallList = mallList;
	}

	public List<BusinessModelEntity> getBusinessModelList() {
		return businessModelList;
	}

	public void setBusinessModelList(List<BusinessModelEntity> businessModelList) {
		this.businessModelList = businessModelList;
	}
}
