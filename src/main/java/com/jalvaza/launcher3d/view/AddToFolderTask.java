/*
 * Adds a dragged shortcut to a folder view unless the folder already lists it, then resets the
 * folder view, stops any running workspace animation and schedules OpenFolderRefreshTask half a
 * second later.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.folder.FolderView2;

class AddToFolderTask implements Runnable {
    final Workspace workspace;
    final FolderView2 folderView;
    final AppShortcutInfo item;
    /**
     * Not read here; OpenFolderRefreshTask reads its dropCallback and dragView through this task.
     */
    final DragItem controller;

    AddToFolderTask(Workspace workspace, FolderView2 folderView,
                    AppShortcutInfo item, DragItem controller) {
        this.workspace = workspace;
        this.folderView = folderView;
        this.item = item;
        this.controller = controller;
    }

    @Override
    public void run() {
        FolderInfo folderInfo = (FolderInfo) folderView.getUserData();

        DebugLog.log("on add to folder --- >" + folderInfo.items.size());

        // When LauncherUtils.containsItem finds a match, a toast is shown instead, so a shortcut
        // already listed is not placed again.
        if (!LauncherUtils.containsItem(folderInfo.items, item)) {
            folderView.placeItem(item, true);
        } else {
            workspace.launcher.showToast("文件夹中已存在相同图标");
        }

        folderView.reset();

        if (workspace.animationController.isRunning()) {
            workspace.animationController.cancel();
        }

        workspace.getHandler().postDelayed(new OpenFolderRefreshTask(this), 500L);

    }
}
