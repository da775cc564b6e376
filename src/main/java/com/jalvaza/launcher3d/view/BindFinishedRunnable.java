/*
 * Reaches the dialog through its owning BindAppsRunnable, then lays out and redraws the folder
 * grid and redraws the dialog, once the last icon batch is bound.
 */
package com.jalvaza.launcher3d.view;

/**
 * Runs after the last icon batch of the "add apps" dialog: the grid is measured again so its page
 * count covers every bound icon.
 */
class BindFinishedRunnable implements Runnable {
	final BindAppsRunnable owner;

	BindFinishedRunnable(BindAppsRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FolderPageView grid = owner.dialog.folderGrid;
		grid.requestLayout();
		grid.invalidate();
		owner.dialog.invalidate();
	}
}
