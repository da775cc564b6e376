/*
 * A Runnable whose run method has no effect.
 */
package com.jalvaza.launcher3d.view;

class EmptyRunnable implements Runnable {
    final Workspace workspace;
    
    EmptyRunnable(Workspace oWorkspace) {
		workspace = oWorkspace;
	}
    
	@Override
	public void run() {
		// empty.. do nothing
		
	}

}
