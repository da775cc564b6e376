/*
 * Finishes adding a dragged icon to a folder. It sets the icon's visibility to 0 and redraws it,
 * and cancels the drag if the workspace animation is still running. It then reports the folder's
 * new item count to the folder view and, 500 ms later, posts ReopenFolderTask to refresh that
 * view.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.view.folder.FolderView;

class AddFolderFollowup implements Runnable {
    final Workspace workspace;
    final AppIcon icon;
    final DragItem dragItem;
    
   AddFolderFollowup(Workspace oWorkspace, AppIcon oIcon, DragItem oDragItem) {
		workspace = oWorkspace;
		icon = oIcon;
		dragItem = oDragItem;
	}
   
   @Override
   public void run() {
       
	   
		icon.setVisibility(0);
		icon.requestRedraw();
		if (workspace.animationController.isRunning()) {			
			workspace.controller.cancelDrag();
			icon.setVisibility(0);
		}

	
	    // The drop callback must be a FolderView whose user data is a FolderInfo, or these casts
	    // throw.
	    FolderInfo folderInfo = (FolderInfo) ((FolderView) dragItem.dropCallback).getUserData();	  
	    
	    ((FolderView) dragItem.dropCallback).handleItemCountChange(folderInfo.items.size(), folderInfo);
	    DebugLog.log("on add folder --- >"+folderInfo.items.size()+" "+folderInfo.title);
	    
    	workspace.getHandler().postDelayed(new ReopenFolderTask(this), 500L);
	}
   
}
