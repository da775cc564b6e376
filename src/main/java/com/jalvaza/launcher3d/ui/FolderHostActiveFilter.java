package com.jalvaza.launcher3d.ui;

/**
 * After the theme button has changed state, records whether a theme change is running.
 */
class FolderHostActiveFilter implements Runnable {
    final WorkspaceLayer layer;
    final boolean active;

    FolderHostActiveFilter(WorkspaceLayer layer, boolean active) {
        this.layer = layer;
        this.active = active;
    }

    @Override
    public void run() {
        layer.themeChanging = active;
    }
}
