/*
 * Clears the folder screen by binding null, which rebuilds it from the workspace folders alone.
 */
package com.jalvaza.launcher3d.view.folder;

class ClearFolderRunnable implements Runnable {
    final FolderView folderView;
    ClearFolderRunnable(FolderView folderView) {
        this.folderView = folderView;
    }
    
    @Override
    public void run() {
        folderView.workspace.getFolderLayout().bindFolder(null);
        
    }
}
