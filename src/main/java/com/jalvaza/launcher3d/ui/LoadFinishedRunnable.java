package com.jalvaza.launcher3d.ui;

/**
 * UI side of the end of loading: marks the first run as seen (its guide page comes from Launcher.notifyEvent).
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
            layer.guideShown = true;
        }
    }
}
