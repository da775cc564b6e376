/*
 * Prepares an app download for the launcher. run first looks for an APK that has already been
 * downloaded and installs it. Otherwise it posts the download dialog to the UI thread and, when no
 * usable URL is known, queues FetchAppInfoTask to load one. The dialog tasks and listeners in this
 * package reach into these package-private fields, which act as the shared state of one download.
 * FetchAppInfoTask writes version and downloadUrl, and the listeners read them when the user
 * confirms.
 */
package com.jalvaza.launcher3d.task;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.dialog.DownloadAppDialog;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.File;

public class DownloadTask implements LauncherTask {
	String downloadUrl;
	Launcher launcher;
	String packageName;
	String title;
	Bitmap icon;
	SharedPreferences prefs;
	DownloadAppDialog dialog;
	boolean silent;
	TaskCallback callback;

	int type;

	AppShortcutInfo appInfo;

	/**
	 * Only the value -101 changes behaviour, choosing ShowDownloadDialogTask instead of
	 * ShowAppInfoTask.
	 */
	long errorCode = 0;

	public DownloadTask(Launcher launcher, AppShortcutInfo appInfo) {
		this(launcher, appInfo, false, null);
	}

	public DownloadTask(Launcher launcher, AppShortcutInfo appInfo,
			boolean silent, TaskCallback callback) {
		super();
		this.launcher = launcher;
		title = appInfo.title.toString();
		dialog = new DownloadAppDialog(launcher);
		packageName = appInfo.getPackageName();
		downloadUrl = appInfo.downUrl;
		// Base parameters are appended only to a non-empty URL that has no query string; a URL
		// that already contains "?" is kept as it is.
		if (downloadUrl != null && downloadUrl.trim().length() > 0
				&& !downloadUrl.contains("?")) {
			downloadUrl = AppUrls.appendBaseParams(downloadUrl);
		}

		System.out.println("downloadUrl --- >" + downloadUrl + " "
				+ packageName);

		this.appInfo = appInfo;

		this.silent = silent;
		this.callback = callback;
	}

	/**
	 * This constructor sets no appInfo and no URL, so run queues the fetch whenever no downloaded
	 * file exists.
	 */
	public DownloadTask(String packageName, String title) {
		super();
		this.packageName = packageName;
		this.title = title;
		launcher = Launcher.getInstance();
		dialog = new DownloadAppDialog(launcher);
		prefs = launcher.getSharedPreferences("launcher_settings", 0);
	}

	String version;

	/**
	 * This single instance is reused; with the fetching flag, it keeps a second enqueue from
	 * fetching while a fetch is already running.
	 */
	Runnable fetchTask = new FetchAppInfoTask(this);

	boolean fetching;

	@Override
	public void run() {

		try {
			// The intent is built with no URL only to learn the file name the launcher would use,
			// which decides where a finished download is looked for.
			Intent intent = launcher.createDownloadIntent(null, title,
					packageName, null, 0);

			String fileName = intent.getStringExtra("file_name");
			if (!fileName.endsWith(".apk")) {
				fileName += ".apk";
			}

			String filePath = android.os.Environment
					.getExternalStorageDirectory()
					+ "/jalvaza_download/shangcheng/soft/" + fileName;

			File apkFile = new File(filePath);
			if (apkFile.exists()) {
				LauncherUtils.installApk(launcher, apkFile);
			} else {
				if (errorCode == -101) {
					launcher.runOnUiThread(new ShowDownloadDialogTask(this));
				} else {
					launcher.runOnUiThread(new ShowAppInfoTask(this));
				}

				// A URL that is empty or starts with "?" is treated as missing, so the details and
				// file URL are fetched first.
				if (downloadUrl == null || downloadUrl.trim().equals("")
						|| downloadUrl.startsWith("?")) {
					launcher.getTaskQueue().enqueue(fetchTask);
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
