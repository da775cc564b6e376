/*
 * Click handler that picks the local path. It dismisses the dialog and starts the loader's
 * download task on a new thread with fromLocal set. WallpaperDialogTask attaches it to the
 * dialog's cancel button.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.view.View;

import com.jalvaza.launcher3d.dialog.NetworkWallpaperDialog;
import com.jalvaza.launcher3d.LauncherPrefs;

class WallpaperConfirmListener implements android.view.View.OnClickListener {

	final NetworkWallpaperDialog dialog;
	final WallpaperDialogTask parent;

	WallpaperConfirmListener(WallpaperDialogTask wallpaperdialogtask,
			NetworkWallpaperDialog networkwallpaperdialog) {
		parent = wallpaperdialogtask;
		dialog = networkwallpaperdialog;
	}

	@Override
	public void onClick(View view) {
		if (LauncherPrefs.isOnekeyChangeWallpaperCheckboxChecked(parent.loader.launcher)) {
			// 1 is the value WallpaperLoader.start reads as local on later mobile-network starts,
			// so the dialog is not shown again.
			LauncherPrefs.setLauncherOnekeyChangeWallpaper(parent.loader.launcher, 1);
		}
		parent.loader.fromLocal = true;
		dialog.dismiss();
		parent.loader.loadThread = new Thread(parent.loader.loadTask);
		parent.loader.loadThread.start();
	}
}
