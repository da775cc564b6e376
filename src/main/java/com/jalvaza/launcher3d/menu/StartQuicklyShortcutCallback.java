package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.AppIcon;

/**
 * Delayed step of AddStartQuicklyShortcutTask that looks up the existing shortcut's view through
 * the parent's owner and passes it to highlightIcon. Unless the view is an AppIcon or null, the
 * cast throws.
 */
class StartQuicklyShortcutCallback implements Runnable {
	
	final AddStartQuicklyShortcutTask parent;
	final AppShortcutInfo shortcut;
	
	StartQuicklyShortcutCallback(AddStartQuicklyShortcutTask parent, AppShortcutInfo shortcut) {
		this.parent = parent;
		this.shortcut = shortcut;
	}

	@Override
	public void run() {
		AppIcon icon = (AppIcon) parent.owner.launcherView.getViewForItem(shortcut);
		parent.owner.launcherView.highlightIcon(icon);
	}
}
