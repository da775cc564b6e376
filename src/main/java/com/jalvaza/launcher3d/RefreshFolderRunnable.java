/*
 * Wraps a folder's refresh in a Runnable, so the call can be posted and then run on whichever
 * thread executes it.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.view.folder.FolderView;

/** Refreshes a folder view. */
class RefreshFolderRunnable implements Runnable {
	final Launcher launcher;
	final FolderView folder;
	
	RefreshFolderRunnable(Launcher launcher, FolderView folder) {
		this.launcher = launcher;
		this.folder = folder;
	}
	
	@Override
	public void run() {
		folder.refreshFolder();
	}
}
