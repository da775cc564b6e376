package com.jalvaza.launcher3d.ui;

import com.jalvaza.launcher3d.ReadyCheck;

/**
 * Back press on the home layer: closes an open folder or opens the launcher menu.
 */
class LayerReadyCheck implements ReadyCheck {
    final WorkspaceLayer layer;

    LayerReadyCheck(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean isReady() {
        layer.handleBack();
        return true;
    }
}
