package com.jalvaza.launcher3d.activity;

class DownloadActionListener implements PackageChangeCallback {
	final DownloadManagerActivity activity;
	DownloadActionListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onInstalled(String[] packageNames) {
		new AppRemoveTask(this.activity).execute(packageNames);
	}

	@Override
	public void onUpdated(String[] packageName) {
		new RemoveDownloadTask(this.activity).execute(packageName);
	}

	@Override
	public void onRemoved(String[] packageName) {
		new AppRefreshTask(activity, this.activity).execute(packageName);
	}
}
