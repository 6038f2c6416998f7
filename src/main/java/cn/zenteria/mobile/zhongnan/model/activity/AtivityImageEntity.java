/*
 * Holds one image of a number-choosing activity as a plain serializable bean: every field is
 * private and is read or written only through its own getter and setter, with no checks, no
 * defaults beyond Java's, and no derived values.
 */
package cn.zenteria.mobile.zhongnan.model.activity;

import cn.zenteria.mobile.zhongnan.model.Entity;

/***
 * 选号活动对应的图片
 *
 */
public class AtivityImageEntity extends Entity{
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 569802948505683322L;
	
	//图片号码
	private String number;
	
	//图片最大选择数量
	private int maxChooseNumber;
	
	//活动ID
	private String chooseActivityId;
	
	//图片URL
	private String imageUrl;
	
	//排序顺序
	private int sortOrder;
	
	//点赞次数
	private int favorCount;
	
	//用户是否已点赞
	private boolean hasMemberFavorite;
	
	private String comment;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * An int, so it reads 0 until set and can never be null.
	 */
	public int getMaxChooseNumber() {
		return maxChooseNumber;
	}

	public void setMaxChooseNumber(int maxChooseNumber) {
		this.maxChooseNumber = maxChooseNumber;
	}

	public String getChooseActivityId() {
		return chooseActivityId;
	}

	public void setChooseActivityId(String chooseActivityId) {
		this.chooseActivityId = chooseActivityId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	/**
	 * Bean introspection reads this is-prefixed getter as property hasMemberFavorite. The flag is
	 * only what was last set, false by default.
	 */
	public boolean isHasMemberFavorite() {
		return hasMemberFavorite;
	}

	public void setHasMemberFavorite(boolean hasMemberFavorite) {
		this.hasMemberFavorite = hasMemberFavorite;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
