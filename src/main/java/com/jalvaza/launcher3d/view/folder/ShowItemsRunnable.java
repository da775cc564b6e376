/*
 * Opens the add-app dialog with the launcher model, the folder's callback and the given app list.
 * It then sets the folder layout's visibility to 2 while the dialog is up; ShortcutLoadListener
 * sets it back to 0.
 */
package com.jalvaza.launcher3d.view.folder;

import java.util.ArrayList;

class ShowItemsRunnable implements Runnable {
    final FolderView folderView;
    final ArrayList appList;
    ShowItemsRunnable(FolderView folderView,ArrayList appList) {
        this.folderView = folderView;
        this.appList = appList;
    }
    
    @Override
    public void run() {
          folderView.workspace.getAddAppDialog().show(folderView.workspace.getLauncher().getLauncherModel(), folderView.folderCallback, appList, folderView.workspace.getAddAppDialog(),true)
                  .open(false);
          folderView.workspace.getFolderLayout().setVisibility(2);
    }

}
