package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.AppIcon;

/**
 * Delayed step of AddWallpaperShortcutTask that gets the existing shortcut's view through the
 * parent's owner and highlights it. Unless that view is an AppIcon or null, the cast throws.
 */
class WallpaperShortcutCallback implements Runnable {
	
	final AddWallpaperShortcutTask parent;
	final AppShortcutInfo shortcut;
	
	WallpaperShortcutCallback(AddWallpaperShortcutTask parent, AppShortcutInfo shortcut) {
		this.parent = parent;
		this.shortcut = shortcut;
	}

	@Override
	public void run() {
		AppIcon icon = (AppIcon) parent.owner.launcherView.getViewForItem(shortcut);
		parent.owner.launcherView.highlightIcon(icon);
	}
}
