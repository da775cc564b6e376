/*
 * Looks up a wallpaper-category row's title, info text and image layout once, when
 * WallpaperAdapter inflates the row, so recycled rows rebind without new lookups.
 */
package com.jalvaza.launcher3d.adapter;

import android.view.View;
import android.widget.TextView;

import com.jalvaza.launcher3d.baseview.AutoAddImageLayout;
import com.show.launcher2.R;

class WallpaperViewHolder {

	/**
	 * 标题
	 */
	public TextView titleText;
	/**
	 * 信息
	 */
	public TextView infoText;
	/**
	 * 图片布局
	 */
	public AutoAddImageLayout imagesLayout;

	final WallpaperAdapter adapter;

	public WallpaperViewHolder(WallpaperAdapter adapter, View layout) {
		this.adapter = adapter;

		titleText = (TextView) layout
				.findViewById(R.id.tv_wallpaper_title_fragment_wallpaper_activity_theme);
		infoText = (TextView) layout
				.findViewById(R.id.tv_wallpaper_info_fragment_wallpaper_activity_theme);
		// The cast requires this id to be an AutoAddImageLayout in the layout; a missing id leaves
		// the field null.
		imagesLayout = (AutoAddImageLayout) layout
				.findViewById(R.id.gv_wallpaper_grid_fragment_wallpaper_activity_theme);
	}
}
