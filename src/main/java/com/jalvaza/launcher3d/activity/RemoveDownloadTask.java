/*
 * Drops update rows for an updated package. The background step only stores the package names;
 * onPostExecute, on the main thread, removes entries of activity.updateItems whose packageName
 * equals the first name and notifies the download adapter.
 */
package com.jalvaza.launcher3d.activity;

import android.os.AsyncTask;

class RemoveDownloadTask extends AsyncTask<String, Void, Void> {
	final DownloadManagerActivity activity;
	private String[] pendingParams;
	RemoveDownloadTask(DownloadManagerActivity activity) {
		this.activity = activity;
	}
	@Override
	protected Void doInBackground(String... params) {
		pendingParams = params;
		return null;
	}
	@Override
	protected void onPostExecute(Void object) {
		// Only the first package name is used; an empty array throws here.
		String pkgName = pendingParams[0];
		int size = activity.updateItems.size();
		for (int i = 0; i < size; i++) {
			DownloadItem item = activity.updateItems.get(i);
			if (item.packageName.equals(pkgName)) {
				activity.updateItems.remove(i);
				size--;
			}
		}
		if (activity.downloadAdapter != null) {
			activity.downloadAdapter.notifyDataSetChanged();
		}
	}
	
}
