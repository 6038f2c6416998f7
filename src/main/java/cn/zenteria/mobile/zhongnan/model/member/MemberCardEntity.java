package cn.zenteria.mobile.zhongnan.model.member;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class MemberCardEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String cardNo;
	private String constellationImageUrl;
	private String qrCodeString;

	public String getCardNo() { return cardNo; }
	public String getConstellationImageUrl() { return constellationImageUrl; }
	public String getQrCodeString() { return qrCodeString; }
}
