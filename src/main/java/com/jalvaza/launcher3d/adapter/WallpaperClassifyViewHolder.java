/*
 * Keeps the background image and title views of one wallpaper-category row, with the adapter that
 * built it.
 */
package com.jalvaza.launcher3d.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WallpaperClassifyViewHolder {

	/**
	 * 背景图片
	 */
	public ImageView image;
	/**
	 * 标题
	 */
	public TextView title;
	final WallpaperClassifyAdapter adapter;

	WallpaperClassifyViewHolder(WallpaperClassifyAdapter adapter) {
		this.adapter = adapter;
	}
}
