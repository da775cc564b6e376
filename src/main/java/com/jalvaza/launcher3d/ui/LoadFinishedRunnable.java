package com.jalvaza.launcher3d.ui;

/**
 * UI side of the end of loading: on the very first run the first guide page is shown once.
 */
class LoadFinishedRunnable implements Runnable {
    final WorkspaceLayer layer;

    LoadFinishedRunnable(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        if (layer.firstRunPrefs.getBoolean("launcher_firstrun", true)) {
            layer.firstRunPrefs.edit().putBoolean("launcher_firstrun", false).commit();
            layer.firstRunManager.showFirstStep();
            layer.guideShown = true;
        }
    }
}
