/*
 * Delayed step of AddFaqShortcutTask that looks up the view for an existing shortcut through the
 * parent's owner and highlights it. The view must be an AppIcon or null, or the cast throws.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.AppIcon;

class FaqShortcutCallback implements Runnable {
	
	final AddFaqShortcutTask parent;
	final AppShortcutInfo shortcut;
	
	FaqShortcutCallback(AddFaqShortcutTask parent, AppShortcutInfo shortcut) {
		this.parent = parent;
		this.shortcut = shortcut;
	}

	@Override
	public void run() {
		AppIcon icon = (AppIcon) parent.owner.launcherView.getViewForItem(shortcut);
		parent.owner.launcherView.highlightIcon(icon);
	}
}
