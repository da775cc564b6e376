/*
 * Runs after an animation. It clears the drag state, cancels the drag view, detaches the folder
 * view and places it on the given screen, updates its transform, then calls pauseFolderDrop on the
 * launcher UI.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.view.folder.FolderView2;

class OnAnimationEndTask implements Runnable {
    final Workspace workspace;
    final DragView dragView;
    final FolderView2 folderView;
    final int screen;
	OnAnimationEndTask(Workspace oWorkspace, DragView oDragView, FolderView2 oFolderView, int oScreen) {
		workspace = oWorkspace;
		dragView = oDragView;
		folderView = oFolderView;
		screen = oScreen;
	}
	@Override
	public void run() {
		workspace.clearDragState();
		dragView.onCancelled();
		folderView.removeFromParent(false);
		workspace.placeViewOnScreen(folderView, screen, true);
		folderView.updateTransform();
		workspace.launcher.getLauncherUi().pauseFolderDrop();
	}
}
