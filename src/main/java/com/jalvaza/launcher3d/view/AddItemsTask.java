/*
 * Adds each shortcut in a list to a folder view, then refreshes its child icons, requests a layout
 * and ends the drag.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.folder.FolderView2;

import java.util.ArrayList;

class AddItemsTask implements Runnable {
    final Workspace workspace;
    final ArrayList items;
    final FolderView2 folderView;
    final DragView dragView;

	AddItemsTask(Workspace oWorkspace, ArrayList oItems, FolderView2 oFolderView, DragView oDragView) {
		workspace = oWorkspace;
		items = oItems;
		folderView = oFolderView;
		dragView = oDragView;
	}
	@Override
	public void run() {
		int length=items.size();
		for (int i = 0; i < length; i++) {
			// The list is raw, so an element that is not an AppShortcutInfo fails only here, with
			// a ClassCastException.
			AppShortcutInfo appShortcutInfo = (AppShortcutInfo)items.get(i);
			folderView.addShortcut(appShortcutInfo);
		}
		folderView.refreshChildIcons();
		folderView.requestLayout();
		dragView.finishDrag();
	}
}
