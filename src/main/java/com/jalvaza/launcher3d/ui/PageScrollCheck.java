package com.jalvaza.launcher3d.ui;

import com.jalvaza.launcher3d.ReadyCheck;

/**
 * Back press on the app list page: scrolls back to the home screen.
 */
class PageScrollCheck implements ReadyCheck {
    final WorkspaceLayer layer;

    PageScrollCheck(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean isReady() {
        layer.workspace.scrollToPage(layer.currentScreen, 500);
        layer.launcher.removeReadyCheck(this);
        return true;
    }
}
