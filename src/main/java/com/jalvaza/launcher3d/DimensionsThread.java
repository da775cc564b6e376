/*
 * Passes the launcher's desiredWidth and desiredHeight to the wallpaper manager's size suggestion
 * on a separate named thread, so both must be set before start().
 */
package com.jalvaza.launcher3d;

class DimensionsThread extends Thread {
	
	final Launcher launcher;

	DimensionsThread(Launcher launcher, String name) {
		super(name);
		this.launcher = launcher;
	}

	@Override
	public void run() {
		launcher.wallpaperManager.suggestDesiredDimensions(launcher.desiredWidth,
				launcher.desiredHeight);
	} 
}
