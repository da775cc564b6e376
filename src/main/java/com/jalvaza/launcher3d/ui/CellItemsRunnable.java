/*
 * Packages a workspace and a SpriteFilter into a Runnable so the pass can be posted to a handler;
 * run hands the filter to workspace.filterItems.
 */
package com.jalvaza.launcher3d.ui;

import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;

/**
 * Runs a filter over the workspace's item views on the layer's handler.
 */
class CellItemsRunnable implements Runnable {
    final WorkspaceLayer layer;
    final Workspace workspace;
    final SpriteFilter filter;

    CellItemsRunnable(WorkspaceLayer layer, Workspace workspace, SpriteFilter filter) {
        this.layer = layer;
        this.workspace = workspace;
        this.filter = filter;
    }

    @Override
    public void run() {
        workspace.filterItems(filter);
    }
}
