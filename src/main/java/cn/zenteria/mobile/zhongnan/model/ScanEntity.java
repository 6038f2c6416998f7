/*
 * Scan result model with type and content strings plus the inherited id, exposed through getters
 * only.
 */
package cn.zenteria.mobile.zhongnan.model;

public class ScanEntity extends Entity {
	private static final long serialVersionUID = 1L;

	private String type;
	private String content;

	public String getType() { return type; }
	public String getContent() { return content; }
}
