/*
 * Comment on an activity: the commenter's name and level, a creation time stored as a long, and
 * the comment text, plus the inherited id. All fields are read through getters only.
 */
package cn.zenteria.mobile.zhongnan.model.activity;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class AtivityCommentEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String memberName;
	private int memberLevel;
	private long createdAt;
	private String comment;

	public String getMemberName() { return memberName; }
	public int getMemberLevel() { return memberLevel; }
	public long getCreatedAt() { return createdAt; }
	public String getComment() { return comment; }
}
