/*
 * Runs on the UI thread when WallpaperLoader.start meets a mobile network and no remembered
 * choice. It builds the choice dialog and attaches the local listener to the cancel button and the
 * network listener to confirm. Cancelling the dialog cancels the loader.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import com.jalvaza.launcher3d.dialog.NetworkWallpaperDialog;

class WallpaperDialogTask implements Runnable {

	final WallpaperLoader loader;

	WallpaperDialogTask(WallpaperLoader wallpaperloader) {
		loader = wallpaperloader;
	}

	@Override
	public void run() {
		final NetworkWallpaperDialog dialog = new NetworkWallpaperDialog(
				loader.launcher);
		dialog.setCancelButton(null, new WallpaperConfirmListener(this, dialog));
		dialog.setConfirmListener(new WallpaperCancelChoiceListener(this,
				dialog));
		dialog.setOnCancelListener(new WallpaperDismissListener(this));
		dialog.show();
	}
}
