/*
 * Serializable base model holding a string id, so every subclass can be put into Intent or Bundle
 * extras.
 */
package cn.zenteria.mobile.zhongnan.model;

import java.io.Serializable;

public class Entity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	public Entity() {
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
}
