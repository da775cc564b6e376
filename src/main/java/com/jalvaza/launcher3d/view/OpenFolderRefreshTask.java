/*
 * Runs after AddToFolderTask to update the folder view that took the drop, reading the drag
 * controller and the workspace through that task.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.view.folder.FolderView;

class OpenFolderRefreshTask implements Runnable {
    final AddToFolderTask addTask;

    OpenFolderRefreshTask(AddToFolderTask addToFolderTask) {
        this.addTask = addToFolderTask;
    }

    @Override
    public void run() {
        if (addTask.controller.dropCallback instanceof FolderView) {
            FolderView folderView = (FolderView) addTask.controller.dropCallback;
            // Skipped when the folder's user data is the same object as the hovered icon's.
            // Otherwise the drag view gets visibility 1, and the folder is told its new item
            // count, then refreshed, redrawn and invalidated.
            if (folderView.getUserData() != addTask.workspace.hoverIcon.getUserData()) {
                addTask.controller.dragView.setVisibility(1);

                FolderInfo folderInfo = (FolderInfo) folderView.getUserData();
                ((FolderView) addTask.controller.dropCallback).handleItemCountChange(folderInfo.items.size(), folderInfo);

                ((FolderView) addTask.controller.dropCallback).getPagedView().refresh();
                ((FolderView) addTask.controller.dropCallback).requestRedraw();
                ((FolderView) addTask.controller.dropCallback).invalidate();

            }
        }
    }
}
