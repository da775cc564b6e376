/*
 * Reloads the launcher's workspace, reached through the IconActionRunnable that posts it to the UI
 * thread.
 */
package com.jalvaza.launcher3d.view;

class ReloadRunnable implements Runnable {

	final IconActionRunnable action;

	ReloadRunnable(IconActionRunnable action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.host.owner.launcher.getLauncher().getWorkspace()
				.reload();

	}
}
