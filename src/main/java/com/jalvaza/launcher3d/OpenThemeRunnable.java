/*
 * Starts the theme and wallpaper activity by its explicit class in a new task, with the launcher
 * as context.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;

import com.jalvaza.launcher3d.themes.ThemeAndWallpaperActivity;

class OpenThemeRunnable implements Runnable{
	final Launcher launcher;

	OpenThemeRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		Intent intent = new Intent(launcher,ThemeAndWallpaperActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launcher.startActivity(intent);
	}
}
