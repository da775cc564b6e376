/*
 * Click handler on the mobile-network choice dialog that picks the network path. It dismisses the
 * dialog and starts the loader's download task on a new thread with fromLocal cleared.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.view.View;

import com.jalvaza.launcher3d.dialog.NetworkWallpaperDialog;
import com.jalvaza.launcher3d.LauncherPrefs;

class WallpaperCancelChoiceListener implements
		android.view.View.OnClickListener {

	final NetworkWallpaperDialog dialog;
	final WallpaperDialogTask parent;

	WallpaperCancelChoiceListener(WallpaperDialogTask wallpaperdialogtask,
			NetworkWallpaperDialog networkwallpaperdialog) {
		parent = wallpaperdialogtask;
		dialog = networkwallpaperdialog;
	}

	@Override
	public void onClick(View view) {
		// The choice is stored as 0 only when the remember-choice checkbox preference is set.
		// WallpaperLoader.start treats 1 as local, so 0 means network on later mobile starts.
		if (LauncherPrefs
				.isOnekeyChangeWallpaperCheckboxChecked(parent.loader.launcher)) {
			LauncherPrefs.setLauncherOnekeyChangeWallpaper(
					parent.loader.launcher, 0);
		}
		parent.loader.fromLocal = false;
		dialog.dismiss();
		// A new Thread is created each time because a Java Thread can be started only once.
		parent.loader.loadThread = new Thread(parent.loader.loadTask);
		parent.loader.loadThread.start();
	}
}
