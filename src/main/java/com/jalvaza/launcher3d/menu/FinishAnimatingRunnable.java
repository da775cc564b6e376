/*
 * When run, resets the launcher view's edit view, refreshes the launcher's workspace, then clears
 * the dock's busy flag.
 */
package com.jalvaza.launcher3d.menu;

class FinishAnimatingRunnable implements Runnable {

	final PreviewDock host;

	@Override
	public void run() {
		host.launcherView.getEditView().reset();
		host.host.getLauncher().refreshWorkspace();
		host.busy = false;
	}

	FinishAnimatingRunnable(PreviewDock previewdock) {
		host = previewdock;
	}
}
