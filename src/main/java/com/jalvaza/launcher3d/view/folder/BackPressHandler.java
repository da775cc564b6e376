/*
 * Closes the open folder through the drag controller whenever isReady is checked, and always
 * returns true.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.ReadyCheck;

class BackPressHandler implements ReadyCheck {
    final FolderView folderView;
    BackPressHandler(FolderView folderView) {
        this.folderView = folderView;
    }
    
    @Override
    public boolean isReady() {
      folderView.workspace.getDragController().closeFolder(true);
      return true;
     }

}
