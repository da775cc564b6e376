package com.jalvaza.launcher3d.ui;

/**
 * After the theme button has changed state, records that a theme change has ended (its download failed or paused).
 * Its start is marked where the switcher starts: marked here, half a second late, it undid a quick refusal's end.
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
        if (!active) {
            layer.themeChanging = false;
        }
    }
}
