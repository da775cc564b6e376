package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.AppIcon;

/**
 * Delayed step of AddThemeShortcutTask that resolves the existing shortcut's view via the parent's
 * owner and highlights it. The cast throws unless the view is an AppIcon or null.
 */
class ThemeShortcutCallback implements Runnable {
	
	final AddThemeShortcutTask parent;
	final AppShortcutInfo shortcut;
	
	ThemeShortcutCallback(AddThemeShortcutTask p, AppShortcutInfo info) {
		parent = p;
		shortcut = info;
	}

	@Override
	public void run() {
		AppIcon icon = (AppIcon) parent.owner.launcherView.getViewForItem(shortcut);
		parent.owner.launcherView.highlightIcon(icon);
	}
}
