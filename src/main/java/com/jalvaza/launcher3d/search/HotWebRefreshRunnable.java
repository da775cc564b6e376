/*
 * Posted from the hot-word response handler; like HotListRefreshRunnable, it notifies
 * hotListAdapter on the UI thread.
 */
package com.jalvaza.launcher3d.search;

class HotWebRefreshRunnable implements Runnable {
	final  SearchActivity activity;
	HotWebRefreshRunnable(SearchActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.hotListAdapter.notifyDataSetChanged();
	}
}
