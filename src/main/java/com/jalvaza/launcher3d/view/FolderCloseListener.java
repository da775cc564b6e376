/*
 * Ready check registered while a folder is open; each isReady call asks the drag layer to close
 * the folder and always reports ready.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ReadyCheck;

class FolderCloseListener implements ReadyCheck {
	final GLDragLayer layer;

	FolderCloseListener(GLDragLayer layer) {
		this.layer = layer;
	}

	@Override
	public boolean isReady() {
		layer.closeFolder(false);
		return true;
	}

}
