/*
 * Summary model for an activity in a selection list: name, description, small image URL, object
 * type, and start and end times stored as longs, plus the inherited id. All fields are read
 * through getters only.
 */
package cn.zenteria.mobile.zhongnan.model.activity;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class SelectionActivityEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private String smallImageUrl;
	private String objectType;
	private long startTime;
	private long endTime;

	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getSmallImageUrl() { return smallImageUrl; }
	public String getObjectType() { return objectType; }
	public long getStartTime() { return startTime; }
	public long getEndTime() { return endTime; }
}
