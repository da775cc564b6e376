package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.view.folder.FolderView;
import com.jalvaza.opengles2.ui.GLView;

/**
 * Runs after a shortcut was dropped into a folder: updates the open folder it was dragged out of
 * (if any), scrolls to the shortcut's screen, then opens its folder after 600ms, once the 500ms
 * scroll has finished.
 */
class AddFolderTask implements Runnable {
    final Workspace workspace;
    final DragItem dragItem;
    final AppShortcutInfo shortcut;
    
    AddFolderTask(Workspace oWorkspace, DragItem oDragItem, AppShortcutInfo oShortcut) {
		workspace = oWorkspace;
		dragItem = oDragItem;
		shortcut = oShortcut;
	}
    
    @Override
    public void run() {
    	// A drag out of an open folder: that folder shows it holds one item less.
    	if (dragItem.dropCallback instanceof FolderView) {
    	FolderView folderView = (FolderView) dragItem.dropCallback;
		folderView.getPagedView().refresh();
		folderView.requestRedraw();
		
	    // The FolderView's user data must be a FolderInfo.
	    FolderInfo folderInfo = (FolderInfo) ((FolderView) dragItem.dropCallback).getUserData();
	    
	    ((FolderView) dragItem.dropCallback).handleItemCountChange(folderInfo.items.size(), folderInfo);
	    DebugLog.log("on add folder --- >"+folderInfo.items.size()+" "+folderInfo.title);
		((FolderView) dragItem.dropCallback).getPagedView().refresh();
    	}
		
		//自动打开文件夹
		workspace.scrollToPage(shortcut.screen, 500);
		GLView folderIcon = workspace.findIconFor((Object) shortcut);
		workspace.getHandler().postDelayed(new DelayedFolderOpen(this,folderIcon),600);
    }
}
