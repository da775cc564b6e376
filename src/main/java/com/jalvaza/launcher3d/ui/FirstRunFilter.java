package com.jalvaza.launcher3d.ui;

/**
 * Records a first-run hint as seen: the dock fling when the screen changed, else the long press.
 */
class FirstRunFilter implements Runnable {
    final WorkspaceLayer layer;
    final boolean screenChanged;

    FirstRunFilter(WorkspaceLayer layer, boolean screenChanged) {
        this.layer = layer;
        this.screenChanged = screenChanged;
    }

    @Override
    public void run() {
        if (screenChanged) {
            layer.firstRunManager.markDockFlingShown();
        } else {
            layer.firstRunManager.markWorkspaceLongClickShown();
        }
        layer.guideShown = true;
    }
}
