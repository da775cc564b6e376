/*
 * Refreshes the folder view that received a drop, but only when the drag's drop callback is a
 * FolderView; otherwise it does nothing.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.view.folder.FolderView;

class AddToNewFolderTask implements Runnable {
    final Workspace workspace;
    final DragItem controller;

    AddToNewFolderTask(Workspace workspace, DragItem controller) {
        this.workspace = workspace;
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.dropCallback instanceof FolderView) {
            FolderView folderView = (FolderView) controller.dropCallback;

            // This loop only writes a debug line per child. It uses the ItemInfo title when the
            // child's user data is one, and the label layer's user data otherwise. Every child
            // must be an AppIcon or the cast fails.
            for (int i = 0; i < folderView.getCount(); i++) {
                AppIcon icon = (AppIcon) folderView.getItem(i);
                if (icon.getUserData() instanceof ItemInfo) {
                    ItemInfo itemInfo = (ItemInfo) icon.getUserData();
                    DebugLog.log("add to new folder --- > ??" + itemInfo.title + " " + folderView.getCount());
                } else {
                    DebugLog.log("add to new folder --- > ???" + icon.getLabelLayer().getUserData() + " " + folderView.getCount());
                }
            }

            // After logging, the folder is redrawn and invalidated, and its paged view is
            // refreshed.
            folderView.requestRedraw();
            folderView.invalidate();

            folderView.getPagedView().refresh();
        }
    }
}
