package com.jalvaza.launcher3d.view;

import android.content.Intent;

import com.jalvaza.launcher3d.themes.theme.SimpleThemeListFragment;

class OpenMoreRunnable implements Runnable {
	final ButtonMenuView menu;

	OpenMoreRunnable(ButtonMenuView menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		// The launcher activity serves as the Context both to build and to start the intent.
		Intent intent = new Intent(menu.launcher.getLauncher(),
				SimpleThemeListFragment.class);
		menu.launcher.getLauncher().startActivity(intent);
		System.out.println("click button more");
	}
}
