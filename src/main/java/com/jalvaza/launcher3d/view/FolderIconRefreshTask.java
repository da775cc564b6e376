/*
 * Ends a folder icon's drag view by calling onCancelled, then sets the original AppIcon's
 * visibility to 0, the value the screen visitors here apply to items that are not visible.
 */
package com.jalvaza.launcher3d.view;

class FolderIconRefreshTask implements Runnable {
    final Workspace workspace;
    final DragView folderIcon;
    final AppIcon icon;

    FolderIconRefreshTask(Workspace workspace, DragView folderIcon,
                          AppIcon icon) {
        this.workspace = workspace;
        this.folderIcon = folderIcon;
        this.icon = icon;
    }

    @Override
    public void run() {
        folderIcon.onCancelled();

        icon.setVisibility(0);
    }
}
