/*
 * Filter for the workspace's filterItems. Every view holding a type 0 shortcut with the same
 * intent as the given item is removed from its parent during the visit.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.opengles2.ui.GLView;

class ItemMatchVisitor implements SpriteFilter {
    final ShortcutLoadListener listener;
    final AppShortcutInfo item;
    ItemMatchVisitor(ShortcutLoadListener shortcutLoadListener, AppShortcutInfo item) {
        listener = shortcutLoadListener;
        this.item = item;
    }
    
    @Override
    public boolean accept(GLView glView) {
        if(glView.getUserData() instanceof AppShortcutInfo){
            AppShortcutInfo info = (AppShortcutInfo)glView.getUserData();
            if(info.itemType == 0 && info.intent != null){
                // Intents are compared by their full toUri(0) strings, so they match only when
                // their whole encoded form is equal.
                if(info.intent.toUri(0).equals(item.intent.toUri(0))){
                    glView.removeFromParent(false);
                }
            }
            
        }
        // Always false: removal happens inside accept, and no view is accepted.
        return false;
    }
}
