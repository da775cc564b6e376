/*
 * Back-press check that calls the workspace mask's onCancelled and then always returns true,
 * whatever state the mask was in.
 */
package com.jalvaza.launcher3d.ui;

import com.jalvaza.launcher3d.ReadyCheck;

/**
 * Back press while the dock is pulled up: the dock is put back.
 */
class DockReadyCheck implements ReadyCheck {
    final WorkspaceLayer layer;

    DockReadyCheck(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean isReady() {
        layer.workspaceMask.onCancelled();
        return true;
    }
}
