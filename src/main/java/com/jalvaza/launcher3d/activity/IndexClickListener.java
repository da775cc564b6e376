/*
 * Click handler for a tab header: each instance holds a fixed tab index and asks the activity to
 * switch from its current tab to that one.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;

class IndexClickListener implements View.OnClickListener {
		final DownloadManagerActivity activity;
		int index;
		
		public IndexClickListener(DownloadManagerActivity activity, int index) {
			this.activity = activity;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			activity.switchTab(activity.currentTab, index);
		}
		
	}
