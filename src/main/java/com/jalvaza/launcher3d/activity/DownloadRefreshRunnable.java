/*
 * Refreshes the download manager screen: notifies the download adapter, shows or hides the empty
 * placeholder from a stored preference, and refreshes the update list only while the activity is
 * visible. It touches views and is run directly from DownloadServiceConnection and
 * DownloadUpdateRunnable.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class DownloadRefreshRunnable implements Runnable {
	final DownloadManagerActivity activity;
	DownloadRefreshRunnable(DownloadManagerActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void run() {
		
		if (activity.downloadAdapter != null) {
			activity.downloadAdapter.notifyDataSetChanged();
		}
		
		SharedPreferences sharedPreferences = activity.getSharedPreferences("download_preference", Context.MODE_PRIVATE);
		// A missing flag counts as false, so the empty view and hint stay shown until something
		// stores true.
		boolean isDownloadingNotNull = sharedPreferences.getBoolean("downloading_not_null", false);
		
		System.out.println("isDownloadingNotNull--->" + isDownloadingNotNull);
		
		if (isDownloadingNotNull ) {
			activity.emptyView.setVisibility(View.GONE);
			activity.emptyHint.setVisibility(View.GONE);
			
		} else {
			
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.emptyHint.setVisibility(View.VISIBLE);
		}
		
		if (activity.visible) {
			if (activity.updateAdapter != null) {
				activity.updateAdapter.notifyDataSetChanged();
			}
		}
	}
}
