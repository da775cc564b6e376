package com.jalvaza.launcher3d.ui;

/**
 * After the theme button has changed state, records that a theme change has ended (its download failed or paused).
 * Only the end is recorded here, half a second after the button changed; the change's start is marked in
 * WorkspaceLayer.applyTheme, where the switcher starts.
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
