/*
 * Removes one saved site: first from the in-memory list with a grid refresh, then from storage
 * through LauncherModel.deleteBookmark.
 */
package com.jalvaza.launcher3d.search;

import android.view.View;

import com.jalvaza.launcher3d.DisplayItem;
import com.jalvaza.launcher3d.LauncherModel;

class HotWebDeleteClickListener implements View.OnClickListener {
	final  HotWebAdapter adapter;
	/**
	 * The item shown when the row was bound; the adapter binds a new listener whenever the row is
	 * reused.
	 */
	final DisplayItem site;
	HotWebDeleteClickListener(HotWebAdapter adapter,DisplayItem paramDisplayItem){
		this.adapter=adapter;
		this.site=paramDisplayItem;
	}
	@Override
	public void onClick(View arg0) {
		adapter.activity.recentSites.remove(site);
		adapter.activity.recentAdapter.notifyDataSetChanged();
		LauncherModel.deleteBookmark(adapter.activity, site);
	}
	
}
