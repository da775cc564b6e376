/*
 * Clears the workspace drag state, sets the view's visibility to 0 and calls setVisible on the
 * drag view, in that order.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

class AnimatedRemovalTask implements Runnable {
    final Workspace workspace;
    final GLView view;
    final DragView dragView;
    
    AnimatedRemovalTask(Workspace oWorkspace, GLView oView, DragView oDragView) {
		workspace = oWorkspace;
		view = oView;
		dragView = oDragView;
	}
    @Override
    public void run() {
        workspace.clearDragState();
        view.setVisibility(0);

        dragView.setVisible();
    }
}
