/*
 * Routes package change events to the download manager: an install starts an AppRefreshTask, an
 * update a RemoveDownloadTask and a removal an AppRemoveTask, each given the whole array of
 * package names.
 */
package com.jalvaza.launcher3d.activity;

class DownloadActionListener implements PackageChangeCallback {
	final DownloadManagerActivity activity;
	DownloadActionListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onInstalled(String[] packageNames) {
		new AppRefreshTask(activity, this.activity).execute(packageNames);
	}

	@Override
	public void onUpdated(String[] packageName) {
		new RemoveDownloadTask(this.activity).execute(packageName);
	}

	@Override
	public void onRemoved(String[] packageName) {
		new AppRemoveTask(this.activity).execute(packageName);
	}
}
