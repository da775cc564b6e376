package com.jalvaza.launcher3d.view;

import android.content.Intent;

import com.jalvaza.launcher3d.themes.ThemeAndWallpaperActivity;

class OpenMoreRunnable implements Runnable {
	final ButtonMenuView menu;

	OpenMoreRunnable(ButtonMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		// The theme list is a fragment of the theme and wallpaper screen, which is started.
		Intent intent = new Intent(menu.launcher.getLauncher(),
				ThemeAndWallpaperActivity.class);
		menu.launcher.getLauncher().startActivity(intent);
		System.out.println("click button more");
	}
}
