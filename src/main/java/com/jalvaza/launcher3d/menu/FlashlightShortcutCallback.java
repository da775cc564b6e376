/*
 * Delayed step of AddFlashlightShortcutTask that fetches the existing shortcut's view through the
 * parent's owner and highlights it. Any view other than an AppIcon or null makes the cast throw.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.AppIcon;

class FlashlightShortcutCallback implements Runnable {
	
	final AddFlashlightShortcutTask parent;
	final AppShortcutInfo shortcut;
	
	FlashlightShortcutCallback(AddFlashlightShortcutTask p, AppShortcutInfo info) {
		parent = p;
		shortcut = info;
	}

	@Override
	public void run() {
		AppIcon icon = (AppIcon) parent.owner.launcherView.getViewForItem(shortcut);
		parent.owner.launcherView.highlightIcon(icon);

	}
}
