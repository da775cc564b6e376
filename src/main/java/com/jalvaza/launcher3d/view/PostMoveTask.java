/*
 * Finishes moving a view: cancels the drag view, detaches the view and places it on the target
 * screen, updates its transform, and clears the drag state last.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

class PostMoveTask implements Runnable {
    final Workspace workspace;
    final DragView dragView;
    final GLView view;
    final int screen;
    
    PostMoveTask(Workspace oWorkspace, DragView oDragView, GLView oView, int oScreen) {
		workspace = oWorkspace;
		dragView = oDragView;
		view = oView;
		screen = oScreen;
	}
    
    @Override
    public void run() {
    	dragView.onCancelled();
        view.removeFromParent(false);
        workspace.placeViewOnScreen(view, screen, true);
        view.updateTransform();
        workspace.clearDragState();
    }
}
