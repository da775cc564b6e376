package com.jalvaza.launcher3d.view;

/**
 * Opens the folder icon through the workspace held by the task that posted it.
 */
class DelayedFolderOpen implements Runnable {
    final AddFolderTask addFolder;
    final AppIcon icon;
    
    DelayedFolderOpen(AddFolderTask oAddFolder, AppIcon oIcon) {
		addFolder = oAddFolder;
		icon = oIcon;
	}

	@Override
	public void run() {
		addFolder.workspace.openFolder(icon);
		
	}

}
