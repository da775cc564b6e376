/*
 * Adds list entries for one package. refreshApps matches the given package name against the
 * launcher's app list in the background and builds a DownloadItem with version, icon and label for
 * each matching component. onRefreshed then appends them all to parent.installedItems on the UI
 * thread and refreshes both the installed and the APK adapters.
 */
package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;

	class AppRefreshTask extends AsyncTask<String, Void, Void> {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		ArrayList<DownloadItem> refreshedItems = new ArrayList<DownloadItem>();
		Activity activity;
		PackageManager packageManager;
		final DownloadManagerActivity parent;
		
		public AppRefreshTask(DownloadManagerActivity parent, Activity activity) {
			this.parent = parent;
			apps = Launcher.getInstance().getLauncherModel().getAppInfos();
			this.activity = activity;
			packageManager = this.activity.getPackageManager();
		}
		
		protected Void refreshApps(String... param) {
			// Only the first argument is read; it holds one package name.
			String installedPackages = param[0];
			for (int i = 0; i < apps.size(); i++) {
				// A package with several launcher components matches once per component, giving
				// one item each.
				if (apps.get(i).componentName.getPackageName().equals(installedPackages)) {
					try {
						DownloadItem item = new DownloadItem(parent);
						PackageInfo packageInfo = packageManager.getPackageInfo(installedPackages, PackageManager.GET_ACTIVITIES);
						String version = packageInfo.versionName;
						
						Drawable icon = packageManager.getApplicationIcon(installedPackages);
						ActivityInfo activityInfo = packageManager.getActivityInfo(apps.get(i).componentName, 0);
						String label = (String) activityInfo.loadLabel(packageManager);
						item.packageName = installedPackages;
						item.icon = icon;
						item.version = version;
						item.label = label;
						// Items are collected here and added to the shared list only in
						// onRefreshed, so background code never touches installedItems.
						refreshedItems.add(item);
					} catch (Exception e) {
						System.out.println("refresh exception -->" + e.toString());
					}
				}
			}
			return null;
			
		}
		
		protected void onRefreshed(Void result) {
			parent.installedItems.addAll(refreshedItems);
			if (parent.installedAdapter != null) {
				parent.installedAdapter.notifyDataSetChanged();
			}
			if (parent.apkAdapter != null) {
				parent.apkAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			return refreshApps(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onRefreshed(result);
		}
		
	}
