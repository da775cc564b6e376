/*
 * Posted to the UI thread so the hot-list grid redraws after hotWordPage changes.
 */
package com.jalvaza.launcher3d.search;

class HotListRefreshRunnable implements Runnable {
	final  SearchActivity activity;
	HotListRefreshRunnable(SearchActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.hotListAdapter.notifyDataSetChanged();
	}
}
