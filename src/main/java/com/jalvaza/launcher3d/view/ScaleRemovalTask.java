/*
 * Clears the workspace drag state, sets the view's visibility to 0 and then calls setVisible on
 * the drag view.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

class ScaleRemovalTask implements Runnable {
    final Workspace workspace;
    final GLView view;
    final DragView dragView;
    
    ScaleRemovalTask(Workspace oWorkspace, GLView oView, DragView oDragView) {
		workspace = oWorkspace;
		view = oView;
		dragView = oDragView;
	}
    @Override
    public void run() {
        workspace.clearDragState();
        view.setVisibility(0);

        float px = dragView.getWorldWidth() * 0.5f;
        float py = dragView.getWorldHeight() * 0.5f;
        dragView.setVisible();
    }
}
