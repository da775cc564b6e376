/*
 * Sets the screen layout's animating flag; WorkspaceView.onPause posts it after 500 ms.
 */
package com.jalvaza.launcher3d.view;

class ShowIndicatorRunnable implements Runnable {

	final WorkspaceView workspace;

	ShowIndicatorRunnable(WorkspaceView workspace) {
		this.workspace = workspace;
	}

	@Override
	public void run() {
		workspace.launcherHost.getLauncher().getScreenLayout().setAnimating(true);
	}
}
