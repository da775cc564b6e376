/*
 * Removes the shortcut from its other workspace locations, then places it on the page that is
 * current when the task runs, not when it was built.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

class ItemRemoveAndReplaceTask implements Runnable {
    final Workspace workspace;
    final AppShortcutInfo item;

    ItemRemoveAndReplaceTask(Workspace workspace, AppShortcutInfo item) {
        this.workspace = workspace;
        this.item = item;
    }

    @Override
    public void run() {
        workspace.removeFromOtherLocations(item);
        workspace.placeItem(item, workspace.currentPage);
    }
}
