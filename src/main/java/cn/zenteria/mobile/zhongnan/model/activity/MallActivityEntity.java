/*
 * Mall activity model with name, image URL, address, description and telephone strings plus the
 * inherited id. It is serializable through Entity and exposes getters only.
 */
package cn.zenteria.mobile.zhongnan.model.activity;

import cn.zenteria.mobile.zhongnan.model.Entity;

public class MallActivityEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String name;
	private String imageUrl;
	private String address;
	private String description;
	private String telephone;

	public String getName() { return name; }
	public String getImageUrl() { return imageUrl; }
	public String getAddress() { return address; }
	public String getDescription() { return description; }
	public String getTelephone() { return telephone; }
}
