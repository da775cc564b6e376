/*
 * Mutable data holder: the constructor sets only the two drawables and the label, so tag, width
 * and height stay zero until a caller assigns them.
 */
package com.jalvaza.launcher3d.view;

/**
 * One entry of ButtonMenuView: spinner and frame drawables, label, tag and size in units.
 */
public class MenuItemInfo {
	public int iconResId;
	public int frameResId;
	public String label;
	public int tag;
	public float width;
	public float height;

	public MenuItemInfo(int iconResId, int frameResId, String label) {
		this.iconResId = iconResId;
		this.frameResId = frameResId;
		this.label = label;
	}
}
