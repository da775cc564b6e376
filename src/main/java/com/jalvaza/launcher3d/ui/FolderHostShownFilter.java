package com.jalvaza.launcher3d.ui;

/**
 * After the wallpaper button has changed state, records whether a wallpaper change is running.
 */
class FolderHostShownFilter implements Runnable {
    final WorkspaceLayer layer;
    final boolean shown;

    FolderHostShownFilter(WorkspaceLayer layer, boolean shown) {
        this.layer = layer;
        this.shown = shown;
    }

    @Override
    public void run() {
        layer.setWallpaperBusy(shown);
    }
}
