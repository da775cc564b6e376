package com.jalvaza.launcher3d.ui;

/**
 * Starts the layer animation that was kept back for later, if any.
 */
class PendingRunnable implements Runnable {
    final WorkspaceLayer layer;

    PendingRunnable(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        if (layer.pendingAnimation != null) {
            layer.postRenderCommand(layer.pendingAnimation);
            layer.pendingAnimation = null;
        }
    }
}
