/*
 * Runs the fragment's loadThemes on whatever thread runs it; initData starts it on a new thread.
 */
package com.jalvaza.launcher3d.changeicon;

 class ThemeLoadRunnable implements Runnable {
	final LocalThemeListInChangeIconFragment fragment;
	
	ThemeLoadRunnable(
			LocalThemeListInChangeIconFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		this.fragment.loadThemes();
	}
}
