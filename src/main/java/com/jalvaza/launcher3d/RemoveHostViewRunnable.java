/*
 * Detaches the widget's host view from the content layout and from the widget sync worker.
 */
package com.jalvaza.launcher3d;

/** Removes the widget's host view and recycles it. */
class RemoveHostViewRunnable implements Runnable {
	final Launcher launcher;
	final LauncherAppWidgetInfo info;
	
	RemoveHostViewRunnable(Launcher launcher, LauncherAppWidgetInfo info) {
		this.launcher = launcher;
		this.info = info;
	}
	
	@Override
	public void run() {
		try {
			launcher.contentLayout.removeView(info.hostView);
			launcher.getWidgetSyncWorker().removeView(info.hostView);
			
			// The reference is cleared only if both removals succeed; on any exception it stays
			// set.
			info.hostView = null;
		} catch (Exception e) {
		}
	}
}
