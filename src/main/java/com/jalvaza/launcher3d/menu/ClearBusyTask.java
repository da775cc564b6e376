/*
 * Runnable that only clears the owner's busy flag when run.
 */
package com.jalvaza.launcher3d.menu;

class ClearBusyTask implements Runnable {

	final PreviewDock owner;
	
	ClearBusyTask(PreviewDock p) {
		owner = p;
	}
	
	@Override
	public void run() {
		owner.busy = false;
	}
}
