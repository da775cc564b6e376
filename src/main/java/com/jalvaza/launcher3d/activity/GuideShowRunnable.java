/*
 * Posted by FirstRunManager.showInstallPrompt to the launcher's handler; keeps a reference to that
 * manager.
 */
package com.jalvaza.launcher3d.activity;

class GuideShowRunnable implements Runnable {
	final FirstRunManager owner;

	GuideShowRunnable(FirstRunManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}

}
