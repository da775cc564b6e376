/*
 * Cancels the drag if the workspace animation is still running, and in every case sets the icon's
 * visibility to 0.
 */
package com.jalvaza.launcher3d.view;

class ClosePanelTask implements Runnable {
    final Workspace workspace;
    final AppIcon icon;
    
    ClosePanelTask(Workspace oWorkspace, AppIcon oIcon) {
		workspace = oWorkspace;
		icon = oIcon;
	}
    
    @Override
    public void run() {
    	if (workspace.animationController.isRunning()) {				
			workspace.controller.cancelDrag();
			icon.setVisibility(0);
		}
		icon.setVisibility(0);
    }
    
}
