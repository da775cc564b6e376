/*
 * When run, calls refreshPage on the preview dock it was built with.
 */
package com.jalvaza.launcher3d.menu;

class UpdateRunnable implements Runnable {

	final PreviewDock host;

	@Override
	public void run() {
		host.refreshPage();
	}

	UpdateRunnable(PreviewDock previewdock) {
		host = previewdock;
	}
}
