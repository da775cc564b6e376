/*
 * Clears the workspace's pending state first, then sets the item view's visibility to 0.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

class ItemViewResetTask implements Runnable {
    final Workspace workspace;
    final GLView itemView;

    ItemViewResetTask(Workspace workspace, GLView itemView) {
        this.workspace = workspace;
        this.itemView = itemView;
    }

    @Override
    public void run() {
        workspace.clearPendingState();
        itemView.setVisibility(0);
    }
}
