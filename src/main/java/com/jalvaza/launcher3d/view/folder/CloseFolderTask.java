/*
 * Runnable that, when run, starts the panel's close animation; FolderPanel posts it 100 ms after a
 * more-apps click.
 */
package com.jalvaza.launcher3d.view.folder;

class CloseFolderTask implements Runnable {

	final FolderPanel folderPanel;

	CloseFolderTask(FolderPanel folderPanel) {
		this.folderPanel = folderPanel;
	}

	@Override
	public void run() {
		folderPanel.animateClose();
	}
}
