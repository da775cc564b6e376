/*
 * AddFolderTask posts this 600 ms after starting its scroll; it opens the folder for the stored
 * icon through that task's workspace.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

class DelayedFolderOpen implements Runnable {
    final AddFolderTask addFolder;
    final GLView icon;
    
    DelayedFolderOpen(AddFolderTask oAddFolder, GLView oIcon) {
		addFolder = oAddFolder;
		icon = oIcon;
	}

	@Override
	public void run() {
		addFolder.workspace.openFolder(icon);
		
	}

}
