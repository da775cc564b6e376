/*
 * Ready check that re-registers itself with the launcher while the grid animates, or otherwise
 * posts the reorder finish step; it always reports ready.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ReadyCheck;

/**
 * 固件拖动的回调函数
 */
class ReorderCallback implements ReadyCheck {
	WorkspaceView workspace;

	@Override
	public boolean isReady() {
		if (workspace.pageLayout.animating) {
			workspace.addDragListener(workspace.launcherHost.getLauncher()
					.getLauncher());
		} else {
			workspace.getRoot().post(new ReorderFinishRunnable(this));

		}
		return true;
	}
}
