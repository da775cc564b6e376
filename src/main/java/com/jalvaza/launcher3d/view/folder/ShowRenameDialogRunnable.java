/*
 * Moves a title tap onto the UI thread: FolderTitleGridView posts this runnable, which opens the
 * rename dialog for the tapped title's folder and page. The tapped view must be an ImageView2 or
 * the cast throws.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.ui.GLView;

class ShowRenameDialogRunnable implements Runnable {
    final FolderTitleGridView grid;
    final FolderInfo folderInfo;
    final FolderView folderView;
    final GLView child;
    ShowRenameDialogRunnable(FolderTitleGridView grid, FolderInfo folderInfo, FolderView folderView, GLView child) {
        this.grid = grid;
        this.folderInfo = folderInfo;
        this.folderView = folderView;
        this.child = child;
    }
    
    @Override
    public void run() {
        grid.showRenameDialog(grid.launcher.getLauncher(), folderInfo, folderView, (ImageView2) child);
    }
}
