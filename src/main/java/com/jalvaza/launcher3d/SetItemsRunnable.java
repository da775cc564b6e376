/*
 * Adds a batch of items to the launcher's workspace, and does nothing when the workspace does not
 * exist yet.
 */
package com.jalvaza.launcher3d;

import java.util.ArrayList;

class SetItemsRunnable implements Runnable {
	final Launcher launcher;
	final ArrayList items;
	
	SetItemsRunnable(Launcher launcher, ArrayList items) {
		this.launcher = launcher;
		this.items = items;
	}	@Override
	public void run() {
		if (launcher.workspace != null) {
			launcher.workspace.addItems(items);
		}
	}
}
