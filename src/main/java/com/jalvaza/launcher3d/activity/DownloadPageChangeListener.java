/*
 * Keeps the activity's tab state in step with an endlessly paging ViewPager. On each page
 * selection it stores the raw page and its tab index (page modulo the tab count), then starts lazy
 * loading of installed apps or APK files. It also restyles the tab strip so only the selected tab
 * shows its indicator and highlight color.
 */
package com.jalvaza.launcher3d.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

	class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {
		final DownloadManagerActivity activity;
		
		DownloadPageChangeListener(DownloadManagerActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			activity.currentPage = arg0;
			int position = arg0 % activity.tabIndicators.length;
			activity.currentTab = position;
			
			// Tab 0 loads nothing. Tabs other than 3 load installed apps while those are not
			// loaded yet; otherwise APK files are loaded if not loaded yet.
			if (position != 0) {
				if (position != 3 && !activity.appsLoaded) {
					activity.loadInstalledApps();
				} else if (!activity.apksLoaded) {
					activity.loadApkFiles();
				}
			}
			

			
			for (int j = 0; j < activity.tabIndicators.length; j++) {
				activity.tabIndicators[position].setVisibility(View.VISIBLE);
				activity.tabIndicators[position].setClickable(false);
				activity.tabTitles[position].setClickable(false);
				activity.tabTitles[position].setTextColor(0xff0bb2ff);
				activity.tabLayouts[position].setBackgroundDrawable(null);
				// The selected tab stays non-clickable; every other tab is hidden from the
				// indicator, made clickable and given the plain color.
				if (position != j) {
					activity.tabIndicators[j].setVisibility(View.INVISIBLE);
					activity.tabIndicators[j].setClickable(true);
					activity.tabTitles[j].setClickable(true);
					activity.tabTitles[j].setTextColor(0xff416f9a);
				}
			}
		}
	}
