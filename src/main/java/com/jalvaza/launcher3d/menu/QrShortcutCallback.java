package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.AppIcon;

/**
 * Delayed step of AddQrShortcutTask that fetches the existing shortcut's view through the parent's
 * owner and highlights it. The cast fails unless that view is an AppIcon or null.
 */
class QrShortcutCallback implements Runnable {
	
	final AddQrShortcutTask parent;
	final AppShortcutInfo shortcut;
	
	QrShortcutCallback(AddQrShortcutTask p, AppShortcutInfo info) {
		parent = p;
		shortcut = info;
	}

	@Override
	public void run() {
		AppIcon icon = (AppIcon) parent.owner.launcherView.getViewForItem(shortcut);
		parent.owner.launcherView.highlightIcon(icon);
	}
}
