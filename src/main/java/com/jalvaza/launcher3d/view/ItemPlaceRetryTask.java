/*
 * Runs workspace.placeItem for the held shortcut with 2 as the second argument, the same effect as
 * the other ItemPlace tasks here.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

class ItemPlaceRetryTask implements Runnable {
    final Workspace workspace;
    final AppShortcutInfo item;

    ItemPlaceRetryTask(Workspace workspace, AppShortcutInfo item) {
        this.workspace = workspace;
        this.item = item;
    }

    @Override
    public void run() {
        workspace.placeItem(item, 2);
    }
}
