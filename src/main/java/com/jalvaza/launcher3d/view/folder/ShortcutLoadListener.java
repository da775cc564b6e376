/*
 * Receives the shortcuts picked in the add-app dialog for a folder. Each picked shortcut of type 0
 * is taken off the workspace and its stored row deleted before it joins the folder. The folder
 * layout's visibility goes back to 0 after the items are added and when the dialog's source
 * changes.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.AddAppDialog;
import com.jalvaza.launcher3d.view.ItemCollectionListener;

import java.util.ArrayList;

class ShortcutLoadListener implements ItemCollectionListener {
    final FolderView folderView;
    ShortcutLoadListener(FolderView folderView) {
        this.folderView = folderView;
    }
    
    @Override
    public void onItemAdded(AppShortcutInfo appShortcutInfo) {
    }
    
    @Override
    public void onSourceChanged(AddAppDialog addAppLayer) {
        folderView.workspace.getFolderLayout().setVisibility(0);
    }
    
    @Override
    public void onItemsMoved(AddAppDialog addAppLayer, ArrayList<AppShortcutInfo> items) {
        
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            final AppShortcutInfo item = items.get(i); 
            if(item.itemType == 0) {
                // Removes every workspace view with the same intent, so the shortcut is not shown
                // both there and in the folder.
                folderView.workspace.getScreenLayout().filterItems(new ItemMatchVisitor(this, item));
                LauncherModel.deleteItem(folderView.workspace.getLauncher(), item);
                item.itemId = -1; // its row is gone: the folder stores it as a new one
            }
            // Items of every type join the folder; only type 0 items are removed from the
            // workspace first.
            folderView.folderData.addShortcut(item);
        }
        folderView.workspace.getFolderLayout().setVisibility(0);
    }
    
    @Override
    public void onItemRemoved(AppShortcutInfo appShortcutInfo) {
    }
}
