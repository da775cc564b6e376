/*
 * Clears the screen manager's pending state and posts the wallpaper chooser dialog to the UI
 * thread. It clears the busy flag at once, without waiting for that dialog to run.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.Launcher;

class ShowWallpaperChooserTask implements Runnable {
	final PreviewDock owner;

	ShowWallpaperChooserTask(PreviewDock owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.launcherView.getScreenManager().clearPending();
		Launcher.getInstance().runOnUiThread(new WallpaperChooserDialogTask(this)); 
		owner.busy = false;
	}

}
