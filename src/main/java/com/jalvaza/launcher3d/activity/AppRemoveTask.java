/*
 * Removes every installedItems entry for one package name and refreshes the installed list. The
 * background step only stores the arguments, so the removal itself runs in onPostExecute on the UI
 * thread.
 */
package com.jalvaza.launcher3d.activity;

import android.os.AsyncTask;

	class AppRemoveTask extends AsyncTask<String, Void, Void> {
		final DownloadManagerActivity activity;
		private String[] pendingParams;
		
		public AppRemoveTask(DownloadManagerActivity activity) {
			this.activity = activity;
		}
		
		protected Void removeByPackage(String... param) {
			String installedPackage = param[0];
			for (int i = 0, count = activity.installedItems.size(); i < count; i++) {
				if (activity.installedItems.get(i).packageName.equals(installedPackage)) {
					activity.installedItems.remove(i);
					// After a removal the next element shifts into index i, so i and count both
					// step back. For [a, b, a] removing a: i=0 removes, b is then checked at index
					// 0, and the last a is removed at index 1.
					count--;
					i--;
				}
			}
			return null;
		}
		
		protected void onRemoved(Void result) {
			if (activity.installedAdapter != null) {
				activity.installedAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			pendingParams = params;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			removeByPackage(pendingParams);
			onRemoved(result);
		}
		
	}
