/*
 * Back-press check that closes all apps on the layer and then always returns true.
 */
package com.jalvaza.launcher3d.ui;

import com.jalvaza.launcher3d.ReadyCheck;

/**
 * Back press while all apps are shown: closes them.
 */
class AllAppsReadyCheck implements ReadyCheck {
    final WorkspaceLayer layer;

    AllAppsReadyCheck(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean isReady() {
        layer.closeAllApps();
        return true;
    }
}
