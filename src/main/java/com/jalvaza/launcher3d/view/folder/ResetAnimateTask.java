/*
 * Queued last by refreshChildIcons; turns off fades for later preview updates.
 */
package com.jalvaza.launcher3d.view.folder;

class ResetAnimateTask implements Runnable {
	final FolderView2 owner;

	ResetAnimateTask(FolderView2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.animateIcons = false;
	}

}
