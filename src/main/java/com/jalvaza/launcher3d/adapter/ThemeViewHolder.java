/*
 * Looks up a theme row's image and text views once, when the row is inflated, so ThemeAdapter can
 * rebind a recycled row without searching its layout again.
 */
package com.jalvaza.launcher3d.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.show.launcher2.R;

class ThemeViewHolder {

	public ImageView previewImage;

	public ImageView iconImage;

	public TextView titleText;

	public TextView infoText;

	public TextView likeCountText;

	final ThemeAdapter adapter;

	/**
	 * The layout must be the theme item layout inflated by ThemeAdapter; an id missing from it
	 * leaves the matching field null.
	 */
	public ThemeViewHolder(ThemeAdapter adapter, View layout) {
		this.adapter = adapter;

		previewImage = (ImageView) layout
				.findViewById(R.id.iv_preview_item_fragement_theme_activity_theme);
		iconImage = (ImageView) layout
				.findViewById(R.id.iv_theme_icon_item_fragment_theme_activity_theme);
		titleText = (TextView) layout
				.findViewById(R.id.tv_theme_title_item_fragment_theme_activity_theme);
		infoText = (TextView) layout
				.findViewById(R.id.tv_theme_info_item_fragment_theme_activity_theme);
		likeCountText = (TextView) layout
				.findViewById(R.id.tv_like_count_item_fragment_theme_activity_theme);
	}

}
