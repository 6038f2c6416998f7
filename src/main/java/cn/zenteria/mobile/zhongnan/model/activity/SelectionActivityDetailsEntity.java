/*
 * Detail model for a selected activity. It holds the text fields and start time, the days left,
 * favorite and remark counts, whether the current member has favorited it, and lists of comments
 * and images. The getters return the stored lists themselves, so callers share and can change
 * them.
 */
package cn.zenteria.mobile.zhongnan.model.activity;

import cn.zenteria.mobile.zhongnan.model.Entity;
import java.util.List;

public class SelectionActivityDetailsEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String name;
	private String imageUrl;
	private String description;
	private String address;
	private String telephone;
	private long startTime;
	private int leftDays;
	private int favorCount;
	private int remarkCount;
	private boolean hasMemberFavorite;
	/**
	 * Both lists stay null unless they are assigned, so callers must check for null before
	 * iterating.
	 */
	private List<AtivityCommentEntity> commentList;
	private List<AtivityImageEntity> activityImageList;

	public String getName() { return name; }
	public String getImageUrl() { return imageUrl; }
	public String getDescription() { return description; }
	public String getAddress() { return address; }
	public String getTelephone() { return telephone; }
	public long getStartTime() { return startTime; }
	public int getLeftDays() { return leftDays; }
	public int getFavorCount() { return favorCount; }
	public int getRemarkCount() { return remarkCount; }
	public boolean isHasMemberFavorite() { return hasMemberFavorite; }
	public List<AtivityCommentEntity> getCommentList() { return commentList; }
	public List<AtivityImageEntity> getActivityImageList() { return activityImageList; }
}
