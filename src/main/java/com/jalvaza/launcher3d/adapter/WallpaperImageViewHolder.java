/*
 * Keeps the single image view of a wallpaper image row along with its adapter.
 */
package com.jalvaza.launcher3d.adapter;

import android.widget.ImageView;

class WallpaperImageViewHolder {

	ImageView image;

	final WallpaperImageAdapter adapter;

	WallpaperImageViewHolder(WallpaperImageAdapter adapter) {
		this.adapter = adapter;
	}
}
