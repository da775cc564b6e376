/*
 * Runnable that, when run, starts the panel's open animation; FolderPanel posts it 100 ms after a
 * more-apps click.
 */
package com.jalvaza.launcher3d.view.folder;

class OpenFolderTask implements Runnable {

	final FolderPanel folderPanel;

	OpenFolderTask(FolderPanel folderPanel) {
		this.folderPanel = folderPanel;
	}

	@Override
	public void run() {
		folderPanel.animateOpen();
	}

}
