/*
 * Carries a single display string for a mobile number, stored and returned exactly as set, and
 * null until assigned.
 */
package cn.zenteria.mobile.zhongnan.model.member;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class MemberMobileEntity extends Entity
{
	private static final long serialVersionUID = 692313250L;

	private String showMobileNo;

	public String getShowMobileNo()
	{
		return showMobileNo;
	}

	public void setShowMobileNo(String showMobileNo)
	{
		this.showMobileNo = showMobileNo;
	}

}
