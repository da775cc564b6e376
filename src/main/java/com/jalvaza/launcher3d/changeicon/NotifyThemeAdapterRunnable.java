package com.jalvaza.launcher3d.changeicon;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

import java.util.List;

 /**
  * Posted to the UI thread after loadThemes to add the scanned themes to the shared list and
  * notify the adapter.
  */
 class NotifyThemeAdapterRunnable implements Runnable {
		final LocalThemeListInChangeIconFragment fragment;
		final List<ThemeInfo> themes;
		
		NotifyThemeAdapterRunnable(LocalThemeListInChangeIconFragment fragment, List<ThemeInfo> themes) {
			this.fragment = fragment;
			this.themes = themes;
		}
	
	@Override
	public void run() {
		this.fragment.themes.addAll(themes);
		this.fragment.themeAdapter.notifyDataSetChanged();
	}
}
