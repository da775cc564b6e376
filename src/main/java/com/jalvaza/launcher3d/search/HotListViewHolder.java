/*
 * Caches a hot-list row's text view in the row's tag, so recycled rows skip findViewById.
 */
package com.jalvaza.launcher3d.search;

import android.widget.TextView;

class HotListViewHolder {
	final HotListAdapter adapter;
	 HotListViewHolder(HotListAdapter adapter){
		this.adapter=adapter;
	}
	public TextView titleView;

}
