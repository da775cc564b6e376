/*
 * Sets the folder view's visibility to 0 and requests a redraw before running the wrapped action
 * on the calling thread.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.view.folder.FolderView2;

class RunAfterTask implements Runnable {

	final Workspace workspace;
	final FolderView2 folderView;
	final Runnable action;

	RunAfterTask(Workspace oWorkspace, FolderView2 oFolderView, Runnable oAction) {
		workspace = oWorkspace;
		folderView = oFolderView;
		action = oAction;
	}

	@Override
	public void run() {

		folderView.setVisibility(0);
		folderView.requestRedraw();
		action.run();

	}
}
