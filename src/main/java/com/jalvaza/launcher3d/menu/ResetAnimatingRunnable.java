/*
 * When run, only clears the preview dock's busy flag.
 */
package com.jalvaza.launcher3d.menu;

class ResetAnimatingRunnable implements Runnable {

	final PreviewDock host;

	@Override
	public void run() {
		host.busy = false;
	}

	ResetAnimatingRunnable(PreviewDock previewdock) {
		host = previewdock;
	}
}
