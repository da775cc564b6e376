/*
 * Posted by AppIcon.setLoading with a 20000 ms delay; it stops loading only when the icon's stored
 * progress is still zero or below.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.Launcher;

class LoadingTimeoutRunnable implements Runnable {
	final AppIcon owner;

	LoadingTimeoutRunnable(AppIcon icon) {
		owner = icon;
	}

	@Override
	public void run() {
		if (((AppIcon) owner).progress <= 0) {
			owner.setLoading(false, Launcher.getInstance());
		}
	}
}
