/*
 * Runnable that sets the owner's busy flag back to false.
 */
package com.jalvaza.launcher3d.menu;

class ResetFlagTask implements Runnable {

	final PreviewDock owner;
	
	ResetFlagTask(PreviewDock p) {
		owner = p;
	}
	
	@Override
	public void run() {
		owner.busy = false;
	}
}
