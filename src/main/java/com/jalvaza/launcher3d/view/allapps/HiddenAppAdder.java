/*
 * Queued task that moves one shortcut into container -103 and adds it to the folder grid. When its
 * flag is set, it also saves the new container and location to the database.
 */
package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

class HiddenAppAdder implements Runnable {
	final Folder folder;
	final AppShortcutInfo item;
	final boolean animate;
	HiddenAppAdder(Folder folder, AppShortcutInfo item, boolean animate){
		this.folder = folder;
		this.item = item;
		this.animate = animate;
	}
	
	@Override
	public void run() {
		item.container = -103L;
		folder.addItem(item);
		if (animate) {
			LauncherModel.addOrMoveItemInDatabase(folder.controller.getLauncher(),
					item, item.container, item.screen, item.locX,
					item.locY, false);
		}
	}
}
