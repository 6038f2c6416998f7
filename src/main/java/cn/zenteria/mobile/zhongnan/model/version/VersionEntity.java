/*
 * Carries the result of an app version check: the version number, name and app code, whether an
 * upgrade exists and whether it is mandatory, the download URL, a status string and a description.
 * It also holds the URL, timestamp and size of an image zip package. All fields are plain values
 * set and read through accessors, with no validation or derived state.
 */
package cn.zenteria.mobile.zhongnan.model.version;

import cn.zenteria.mobile.zhongnan.model.Entity;

/**
 * 版本更新信息实体
 */
public class VersionEntity extends Entity {
	/**
	 * Fixed serialization version for this bean; changing it breaks reading instances serialized
	 * with the current value.
	 */
	private static final long serialVersionUID = 5549059870748562278L;
	/**
	 * app版本号  versionNum
	 */
	private String versionNum;
	/**
	 * 版本名 name
	 */
	private String name;
	/**
	 * app标示code  appCode
	 */
	private String appCode;
	/**
	 * 是否有更新
	 */
	private boolean haveUpgrade;
	/**
	 * 是否必须更新
	 */
	private boolean mustUpgrade = false;
	/**
	 * 下载地址  downloadUrl
	 */
	private String downloadUrl;
	/**
	 * app状态  enabled
	 */
	private String enabled;
	/**
	 * app描述  description
	 */
	private String description;
	/**
	 * 下载ZIP图片地址
	 */
	private String downloadZipImageUrl;
	/**
	 * 图片压缩包时间戳
	 */
	private String zipTimeStamp;
	/**
	 * 图片压缩包大小
	 */
	private int zipImageSize;


	public int getZipImageSize() {
		return zipImageSize;
	}

	public void setZipImageSize(int zipImageSize) {
		this.zipImageSize = zipImageSize;
	}

	public String getDownloadZipImageUrl() {
		return downloadZipImageUrl;
	}

	public void setDownloadZipImageUrl(String downloadZipImageUrl) {
		this.downloadZipImageUrl = downloadZipImageUrl;
	}

	/**
	 * The zip timestamp is kept as a string, so any ordering on it is textual unless the caller
	 * parses it.
	 */
	public String getZipTimeStamp() {
		return zipTimeStamp;
	}

	public void setZipTimeStamp(String zipTimeStamp) {
		this.zipTimeStamp = zipTimeStamp;
	}

	public String getVersionNum() {
		return versionNum;
	}
	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAppCode() {
		return appCode;
	}
	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}
	/**
	 * These booleans use get rather than is prefixes; JavaBeans introspection accepts both, so the
	 * property names stay haveUpgrade and mustUpgrade.
	 */
	public boolean getHaveUpgrade() {
		return haveUpgrade;
	}
	public void setHaveUpgrade(boolean haveUpgrade) {
		this.haveUpgrade = haveUpgrade;
	}
	public boolean getMustUpgrade() {
		return mustUpgrade;
	}
	public void setMustUpgrade(boolean mustUpgrade) {
		this.mustUpgrade = mustUpgrade;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getEnabled() {
		return enabled;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
