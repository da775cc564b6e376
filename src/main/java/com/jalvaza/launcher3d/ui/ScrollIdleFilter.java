package com.jalvaza.launcher3d.ui;

/**
 * Half a second after scrolling stops, settles the dock faces and the home page.
 */
class ScrollIdleFilter implements Runnable {
    final WorkspaceLayer layer;

    ScrollIdleFilter(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.updateScrollState();
    }
}
