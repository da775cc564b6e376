/*
 * Keeps an icon row's image view; ThemeIconPickListener reads it back from the clicked row's tag.
 */
package com.jalvaza.launcher3d.changeicon.adapter;

import android.widget.ImageView;

public class ViewHolder {
	public ImageView icon;
	 
}
