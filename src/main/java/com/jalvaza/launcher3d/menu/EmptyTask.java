/*
 * Runnable whose run does nothing; it only stores the owner.
 */
package com.jalvaza.launcher3d.menu;

class EmptyTask implements Runnable {
	
	final PreviewDock owner;
	
	EmptyTask(PreviewDock p) {
		owner = p;
	}
	
	@Override
	public void run() {
		
	}
}
