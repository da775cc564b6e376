/*
 * Uninstall button handler for a row of DownloadListAdapter: it passes the row's package name and
 * the adapter's activity to LauncherUtils.uninstallApp.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;

import com.jalvaza.launcher3d.util.LauncherUtils;

class UninstallClickListener implements View.OnClickListener {
		final DownloadListAdapter adapter;
		final DownloadItem item;
	
		UninstallClickListener(DownloadListAdapter adapter, DownloadItem item) {
			this.adapter = adapter;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			LauncherUtils.uninstallApp(adapter.activity, item.packageName);
		}
	}
