/*
 * Cancelling the dialog without choosing cancels the loader. That notifies the callback and clears
 * loading, so start can run again.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.content.DialogInterface;

class WallpaperDismissListener implements android.content.DialogInterface.OnCancelListener {
	final WallpaperDialogTask parent;

	WallpaperDismissListener(WallpaperDialogTask wallpaperdialogtask) {
		parent = wallpaperdialogtask;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		parent.loader.cancel();
	}
}
