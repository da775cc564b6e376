/*
 * Delayed step of AddOneKeyThemeShortcutTask that resolves the existing shortcut's view through
 * the parent's owner and highlights it. The cast throws unless that view is an AppIcon or null.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.AppIcon;

class OneKeyThemeShortcutCallback implements Runnable {
	
	final AddOneKeyThemeShortcutTask parent;
	final AppShortcutInfo shortcut;
	
	OneKeyThemeShortcutCallback(AddOneKeyThemeShortcutTask p, AppShortcutInfo info) {
		parent = p;
		shortcut = info;
	}

	@Override
	public void run() {
		AppIcon icon = (AppIcon) parent.owner.launcherView.getViewForItem(shortcut);
		parent.owner.launcherView.highlightIcon(icon);
	}
}
