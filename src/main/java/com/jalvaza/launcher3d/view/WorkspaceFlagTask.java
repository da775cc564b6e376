/*
 * Runnable that turns off workspace interaction by calling setInteractive(false) when run.
 */
package com.jalvaza.launcher3d.view;

class WorkspaceFlagTask implements Runnable {
	final Workspace workspace;
	
	WorkspaceFlagTask(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public void run() {
        workspace.setInteractive(false);
	}
}
