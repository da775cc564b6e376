/*
 * Rebuilds parent.installedItems from the launcher's app list. onPreExecute empties it on the UI
 * thread, and loadApps reads version, icon and activity label for each flagged app in the
 * background, publishing one DownloadItem per app. addLoadedItem appends each item on the UI
 * thread, refreshing the installed adapter per item while tab 2 shows and once more when loading
 * finishes.
 */
package com.jalvaza.launcher3d.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;

	public class AppInfoLoadTask extends AsyncTask<Void, DownloadItem, Void> {
		ArrayList<AppInfo> apps;
		DownloadManagerActivity activity;
		PackageManager packageManager;
		final DownloadManagerActivity parent;
		public AppInfoLoadTask(DownloadManagerActivity parent, DownloadManagerActivity activity) {
			this.parent = parent;
			this.activity = activity;
			// The app list is taken at construction, so apps added to the model later are not part
			// of this run.
			apps = Launcher.getInstance().getLauncherModel().getAppInfos();
			packageManager = this.activity.getPackageManager();
		}
		

		protected Void loadApps(Void... params) {
			try {
				for (int i = 0; i < apps.size(); i++) {
					// Only entries with the lowest iconState bit set are listed.
					if ((apps.get(i).iconState & 1) != 0) {
						String packageName = apps.get(i).componentName.getPackageName();
						PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
						String version = packageInfo.versionName;
						Drawable icon = packageManager.getApplicationIcon(packageName);
						ActivityInfo activityInfo = packageManager.getActivityInfo(apps.get(i).componentName, 0);
						String label = (String) activityInfo.loadLabel(packageManager);
						DownloadItem item = new DownloadItem(parent);
						item.packageName = packageName;
						item.icon = icon;
						item.version = version;
						item.label = label;
						publishProgress(item);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	
		protected void onAppsLoaded(Void result) {
			if (parent.installedAdapter != null) {
				parent.installedAdapter.notifyDataSetChanged();
			}
		}
	
		protected void addLoadedItem(DownloadItem... items) {
			// Runs on the UI thread, so installedItems is changed only there while the adapter
			// reads it.
			parent.installedItems.add(items[0]);
			if (parent.installedAdapter != null && parent.currentPage%parent.tabIndicators.length == 2) {
				parent.installedAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
			parent.installedItems.clear();
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			return loadApps(params);
		}

		@Override
		protected void onProgressUpdate(DownloadItem... values) {
			addLoadedItem(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			onAppsLoaded(result);
		}
		
	}
