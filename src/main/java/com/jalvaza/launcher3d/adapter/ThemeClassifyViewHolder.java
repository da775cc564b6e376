/*
 * Holds the background image and title views of one theme-category row, plus the adapter that
 * created it.
 */
package com.jalvaza.launcher3d.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeClassifyViewHolder {

	public ImageView image;
	public TextView title;
	final ThemeClassifyAdapter adapter;

	ThemeClassifyViewHolder(ThemeClassifyAdapter adapter) {
		this.adapter = adapter;
	}
}
