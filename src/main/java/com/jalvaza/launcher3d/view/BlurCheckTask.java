/*
 * Closes the launcher's dock menu unless the menu reports itself showing or its touch state is
 * non-zero, and logs both values first.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

class BlurCheckTask implements Runnable {
    final Workspace workspace;
    
    BlurCheckTask(Workspace oWorkspace) {
		workspace = oWorkspace;
	}
    
    @Override
    public void run() {
    	DebugLog.log(" blur framelayout --- >"+workspace.launcher.isDockMenuShowing()+" "+workspace.launcher.getDockMenu().getmTouchState());
  
    		// Both conditions must hold, so a non-zero touch state leaves the menu as it is.
    		if (!workspace.launcher.isDockMenuShowing() && workspace.launcher.getDockMenu().getmTouchState() == 0)
    			workspace.launcher.closeDockMenu();
    		
    	
	
    
    }
}
