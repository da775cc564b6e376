package com.jalvaza.launcher3d.ui;

import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.opengles2.ui.GLView;

/**
 * Stores the place of an item dropped from the dock onto the desktop.
 */
class TouchDispatchRunnable implements Runnable {
    final WorkspaceLayer layer;
    final GLView item;

    TouchDispatchRunnable(WorkspaceLayer layer, GLView item) {
        this.layer = layer;
        this.item = item;
    }

    @Override
    public void run() {
        LauncherModel.updateItem(layer.launcher, (ItemInfo) item.getUserData());
    }
}
