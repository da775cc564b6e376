/*
 * Runs once the overlay has faded out. It detaches the overlay view from the window, clears the
 * launcher's first-show flag, and hides the mask if it is shown.
 */
package com.jalvaza.launcher3d;

class OverlayDismissCallback implements Runnable {
	final DismissOverlayTask parent;

	OverlayDismissCallback(DismissOverlayTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.launcher.getWindowManager().removeView(parent.launcher.overlayView);
        //首次启动桌面
        LauncherPrefs.clearLauncherFirstShow(parent.launcher);
        parent.launcher.launcherUi.hideMaskIfShown();
	}
}
