package cn.zenteria.mobile.zhongnan.model.member;

import cn.zenteria.mobile.zhongnan.model.Entity;
import com.adffice.library.dbhelper.annotation.Table;

@Table(name = "t_member")
public class MemberInfoEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String loginToken;
	private String mobileNumber;
	private String nickname;
	private String profileImageUrl;
	private String currentCardNo;
	private int level;
	private double score;
	private String sex;
	private long birthday;
	private String email;
	private String address;

	public String getLoginToken() { return loginToken; }
	public void setLoginToken(String loginToken) { this.loginToken = loginToken; }
	public String getMobileNumber() { return mobileNumber; }
	public String getNickname() { return nickname; }
	public String getProfileImageUrl() { return profileImageUrl; }
	public String getCurrentCardNo() { return currentCardNo; }
	public int getLevel() { return level; }
	public double getScore() { return score; }
	public String getSex() { return sex; }
	public long getBirthday() { return birthday; }
	public String getEmail() { return email; }
	public String getAddress() { return address; }
}
