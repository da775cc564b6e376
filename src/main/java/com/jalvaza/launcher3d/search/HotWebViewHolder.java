/*
 * Caches a recent-site row's icon, name and delete views in the row's tag, so recycled rows skip
 * findViewById.
 */
package com.jalvaza.launcher3d.search;

import android.widget.ImageView;
import android.widget.TextView;

class HotWebViewHolder {
	final HotWebAdapter adapter;
	
	 HotWebViewHolder (HotWebAdapter adapter){
	   this.adapter=adapter;
	   }
	public ImageView iconView;
	public TextView titleView;
	public ImageView deleteView;
}
