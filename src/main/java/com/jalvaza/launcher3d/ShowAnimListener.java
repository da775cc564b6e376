/*
 * Sets the current screen's alpha to 1.0 and the overlay's pivot Y to 1.0, then requests a render
 * so both take effect.
 */
package com.jalvaza.launcher3d;

/** Restores full opacity of the workspace and the overlay, then redraws. */
class ShowAnimListener implements Runnable {
	final Launcher launcher;
	
	ShowAnimListener(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void run() {
		launcher.workspace.setScreenAlpha(1.0f, launcher.workspace.getCurrentScreen());
		launcher.launcherUi.getOverlay().setPivotY(1.0f);
		
		launcher.launcherUi.requestRender();
	}
}
