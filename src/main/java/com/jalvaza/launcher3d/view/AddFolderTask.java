package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.view.folder.FolderView;
import com.jalvaza.opengles2.ui.GLView;

/**
 * Runs after a shortcut dragged out of an open folder was dropped into another folder: updates the
 * folder it left, scrolls to the shortcut's screen, then opens its new folder after 600ms, once the
 * 500ms scroll has finished.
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
    	FolderView folderView = (FolderView) dragItem.dropCallback;
		folderView.getPagedView().refresh();
		folderView.requestRedraw();
		
	    // dragItem.dropCallback must be a FolderView whose user data is a FolderInfo.
	    FolderInfo folderInfo = (FolderInfo) ((FolderView) dragItem.dropCallback).getUserData();
	    
	    ((FolderView) dragItem.dropCallback).handleItemCountChange(folderInfo.items.size(), folderInfo);
	    DebugLog.log("on add folder --- >"+folderInfo.items.size()+" "+folderInfo.title);
		((FolderView) dragItem.dropCallback).getPagedView().refresh();
		
		//自动打开文件夹
		workspace.scrollToPage(shortcut.screen, 500);
		GLView folderIcon = workspace.findIconFor((Object) shortcut);
		workspace.getHandler().postDelayed(new DelayedFolderOpen(this,folderIcon),600);
    }
}
