/*
 * Completes a folder drop. It places each shortcut of a FolderInfo into a FolderView2, detaches
 * the dragged item view, saves the folder through LauncherModel, then resets the folder view and
 * refreshes its child icons. Last, the drag's container, when set, is told the drag was cancelled.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.ui.GLView;

import java.util.ArrayList;

class DragFolderCompleteTask implements Runnable {
    final Workspace workspace;
    final FolderView2 folderView;
    final FolderInfo folderInfo;
    final GLView itemView;
    final DragItem controller;

    DragFolderCompleteTask(Workspace workspace, FolderInfo folderInfo,
                           FolderView2 folderView, GLView itemView,
                           DragItem controller) {
        this.workspace = workspace;
        this.folderInfo = folderInfo;
        this.folderView = folderView;
        this.itemView = itemView;
        this.controller = controller;
    }

    @Override
    public void run() {
        ArrayList<AppShortcutInfo> items = folderInfo.items;
        // The size is read once before the loop, so the loop covers the items present when run
        // starts.
        int size = items.size();

        for (int i = 0; i < size; i++) {
            AppShortcutInfo appShortcutInfo = items.get(i);
            folderView.placeItem(appShortcutInfo, true);
        }

        itemView.removeFromParent(false);
        LauncherModel.updateItem(workspace.launcher,
                folderInfo);

        folderView.reset();
        folderView.refreshChildIcons();

        DragView callback = controller.container;
        DebugLog.log("drag folder complete --- >" + callback);
        // controller.container may be null; in that case onCancelled is skipped and only the log
        // line records it.
        if (callback != null)
            callback.onCancelled();

    }
}
