package com.jalvaza.launcher3d.changeicon;

 /**
  * Posted to the UI thread after loadThemes so the adapter sees the filled list.
  */
 class NotifyThemeAdapterRunnable implements Runnable {
		final LocalThemeListInChangeIconFragment fragment;
		
		NotifyThemeAdapterRunnable(LocalThemeListInChangeIconFragment fragment) {
			this.fragment = fragment;
		}
	
	@Override
	public void run() {
		this.fragment.themeAdapter.notifyDataSetChanged();
	}
}
