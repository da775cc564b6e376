/*
 * One-shot receiver that deletes a downloaded APK once its package is reported as added, and
 * unregisters itself after whatever broadcast it receives.
 */
package com.jalvaza.launcher3d.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

final class PackageInstalledReceiver extends BroadcastReceiver {
	final String packageName;
	final File apkFile;

	PackageInstalledReceiver(String packageName, File apkFile) {
		this.packageName = packageName;
		this.apkFile = apkFile;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			// 接收安装广播
			String packageName = null;
			String dataStr = intent.getDataString();
			if (dataStr != null && dataStr.trim().length() > 8)
				packageName = intent.getDataString().substring(8);
			// The raw data string is also accepted when it equals the package name directly.
			if (this.packageName.equals(packageName) || (dataStr.equals(this.packageName))) {
				// 安装的应用是新下载的应用
				if (apkFile.exists()) {
					apkFile.delete();
				}
			}
		}

		// Runs for every action, so only the first broadcast delivered is handled.
		context.unregisterReceiver(this);
	}
}
