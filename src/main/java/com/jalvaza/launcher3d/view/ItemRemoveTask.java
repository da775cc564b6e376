/*
 * Removes the held shortcut from its other workspace locations without placing it again, unlike
 * ItemRemoveAndReplaceTask.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

class ItemRemoveTask implements Runnable {
    final Workspace workspace;
    final AppShortcutInfo item;

    ItemRemoveTask(Workspace workspace, AppShortcutInfo item) {
        this.workspace = workspace;
        this.item = item;
    }

    @Override
    public void run() {
        workspace.removeFromOtherLocations(item);
    }
}
