/*
 * Fades the launcher's overlay view out and, once the fade has finished, hands off to
 * OverlayDismissCallback, which detaches the view and clears the first-show flag.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.util.ViewFadeUtils;

class DismissOverlayTask implements Runnable {
	final Launcher launcher;

	DismissOverlayTask(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		ViewFadeUtils.animateVisibilityWithCallback(launcher.overlayView,false,new OverlayDismissCallback(this));
	}
}
