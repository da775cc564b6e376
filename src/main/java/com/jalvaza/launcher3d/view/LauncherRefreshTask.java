/*
 * Runnable that asks the launcher to refresh the workspace when run.
 */
package com.jalvaza.launcher3d.view;

class LauncherRefreshTask implements Runnable {
    final Workspace workspace;

    LauncherRefreshTask(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        workspace.launcher.refreshWorkspace();
    }
}
