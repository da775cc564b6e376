/*
 * When run, resets the edit view, refreshes the launcher's workspace and clears the dock's busy
 * flag.
 */
package com.jalvaza.launcher3d.menu;

class PreviewRefreshRunnable2 implements Runnable {
	final PreviewDock host;

	PreviewRefreshRunnable2(PreviewDock previewdock) {
		host = previewdock;
	}

	@Override
	public void run() {
		host.launcherView.getEditView().reset();
		host.host.getLauncher().refreshWorkspace();
		host.busy = false;

	}
}
