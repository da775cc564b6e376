/*
 * Calls handleItemCountChange on the folder view with the stored position and the FolderInfo taken
 * from its user data, so that work can be posted to run later.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.appinfo.FolderInfo;

class ItemUpdateRunnable implements Runnable {
    final FolderView folderView;
    final int position;
    ItemUpdateRunnable(FolderView folderView, int position) {
        this.folderView = folderView;
        this.position = position;
    }
    
    @Override
    public void run() {
        folderView.handleItemCountChange(position, (FolderInfo)folderView.getUserData());
    }
}
