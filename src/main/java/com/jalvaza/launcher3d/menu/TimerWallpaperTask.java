/*
 * Opens the timed-wallpaper settings activity from the launcher and clears the dock's busy flag
 * right after starting it.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;

import com.jalvaza.launcher3d.settings.TimerWallpaperSettingsActivity;

class TimerWallpaperTask implements Runnable {
	final PreviewDock owner;

	TimerWallpaperTask(PreviewDock owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Intent intent = new Intent(owner.launcher, TimerWallpaperSettingsActivity.class);
		owner.launcher.startActivity(intent);
		owner.busy = false;
	}

}
