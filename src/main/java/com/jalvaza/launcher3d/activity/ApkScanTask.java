/*
 * Scans directory trees passed as task arguments for .apk files on a background thread. It marks
 * each file as installed or not against the launcher's current app list and hands results to the
 * owning DownloadManagerActivity. Each parsed file goes through publishProgress, so
 * onProgressUpdate appends it to parent.apkItems on the UI thread. onPostExecute then refreshes
 * parent.apkAdapter once more after the whole walk.
 */
package com.jalvaza.launcher3d.activity;

import android.os.AsyncTask;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.File;
import java.util.ArrayList;

	class ApkScanTask extends AsyncTask<File, DownloadItem, DownloadItem> {
			
			
			int scannedCount = 0;
			/**
			 * Package names of the apps the launcher model knows, filled at the start of
			 * scanInBackground and used by scanFile to set the installed flag.
			 */
			ArrayList<String> installedPackages = new ArrayList<String>();
			ArrayList<AppInfo> appItems = new ArrayList<AppInfo>();
			DownloadManagerActivity activity;
			final DownloadManagerActivity parent;
			
			public ApkScanTask(DownloadManagerActivity parent, DownloadManagerActivity activity) {
				this.parent = parent;
				this.activity = activity;
			}
			
			protected DownloadItem scanInBackground(File... param) {
				// Replaces the initial empty list with the launcher model's list before any file
				// is checked.
				appItems = Launcher.getInstance().getLauncherModel().getAppInfos();
				for (AppInfo info : appItems) {
					installedPackages.add(info.componentName.getPackageName());
				}
				
				for (File file : param) {
					scanFile(file);
				}
				// Results reach the UI only through progress updates, so the final result is
				// always null.
				return null;
			}
			
		
			
			protected void onItemScanned(DownloadItem item) {
				if (parent.apkAdapter != null) {
					parent.apkAdapter.notifyDataSetChanged();
				}
			}
			
			// Recursively walks directories and publishes every parseable .apk file found.
			public  void scanFile(File file) {
				DownloadItem item = new DownloadItem(parent);
				if (file.isDirectory() && !file.getPath().startsWith(".")) {
					File[] fileList = file.listFiles();
					// listFiles returns null for a directory it cannot list, so such a directory
					// is skipped instead of walked.
					if (fileList != null) {
						for (File f : fileList) {
							scanFile(f);
						}
					}
				} else if (file.getPath().endsWith(".apk")){
					item = parent.parseApk(file.getPath());
					
					// Files that parseApk cannot read, or that yield no label, are skipped and not
					// counted.
					if (item != null && item.label != null) {
						// Linear search over the package names; a file whose package matches any
						// known app is flagged installed, with no version comparison.
						if (installedPackages.contains(item.packageName)) {
							item.installed = true;
						} else {
							item.installed  = false;
						}
						item.sizeText = LauncherUtils.formatSize(file.length());
						// Counts only files that were published.
						scannedCount++;
						publishProgress(item);
					}
				}
				
			}
		
	
		
			protected void publishItem(DownloadItem... item) {
				
				// With no apkAdapter set, the scanned item is dropped rather than kept for later.
				if (parent.apkAdapter != null) {
					try {
						parent.apkItems.add(item[0]);
						// The item is always added, but the adapter is refreshed at once only
						// while the pager shows tab 3 (currentPage modulo the tab count); other
						// tabs get the refresh from onItemScanned at the end.
						if (parent.apkAdapter != null && parent.currentPage%parent.tabIndicators.length == 3) {
							parent.apkAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						System.out.println("load all apks exception--->" + e.toString());
					}
					
				}
			}

			@Override
			protected void onPreExecute() {
			}
		
			@Override
			protected DownloadItem doInBackground(File... params) {
				return scanInBackground(params);
			}
		
			@Override
			protected void onProgressUpdate(DownloadItem... values) {
				publishItem(values);
			}
		
			@Override
			protected void onPostExecute(DownloadItem result) {
				onItemScanned(result);
			}
			
			
		}
