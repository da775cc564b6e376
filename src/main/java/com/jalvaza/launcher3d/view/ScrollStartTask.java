/*
 * Sets the workspace indicator's visibility to 2 when run.
 */
package com.jalvaza.launcher3d.view;

class ScrollStartTask implements Runnable {
    final Workspace workspace;
    
    ScrollStartTask(Workspace oWorkspace) {
		workspace = oWorkspace;
	}
    
    @Override
    public void run() {
    	workspace.indicator.setVisibility(2);
    }
}
