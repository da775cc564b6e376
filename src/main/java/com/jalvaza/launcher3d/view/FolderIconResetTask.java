/*
 * Same steps as FolderIconRefreshTask: it cancels the folder icon's drag view first, then sets the
 * AppIcon's visibility to 0.
 */
package com.jalvaza.launcher3d.view;

class FolderIconResetTask implements Runnable {
    final Workspace workspace;
    final DragView folderIcon;
    final AppIcon icon;

    FolderIconResetTask(Workspace workspace, DragView folderIcon,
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
