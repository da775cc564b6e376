/*
 * DeleteZoneView2 queues one of these on the loader thread for each folder item; it places its
 * shortcut on whichever workspace screen is current when it runs.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

class RemoveItemRunnable implements Runnable {
	RemoveItemRunnable(DeleteZoneView2 deleteZone,
			Workspace dropTarget, AppShortcutInfo v) {
		this.deleteZone = deleteZone;
		this.workspace = dropTarget;
		this.info = v;
	}

	final DeleteZoneView2 deleteZone;
	final Workspace workspace;
	final AppShortcutInfo info;

	@Override
	public void run() {

		workspace.placeItem(info, workspace.getCurrentScreen(), true);
	}
};
