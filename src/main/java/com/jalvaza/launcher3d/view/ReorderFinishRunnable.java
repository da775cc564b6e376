/*
 * Finishes a reorder: it clears the screen layout's animating flag, runs the workspace's pause
 * step, then re-enables dragging.
 */
package com.jalvaza.launcher3d.view;

class ReorderFinishRunnable implements Runnable {
	final ReorderCallback callback;

	ReorderFinishRunnable(ReorderCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.workspace.launcherHost.getLauncher().getScreenLayout()
				.setAnimating(false);
		callback.workspace.onPause();
		callback.workspace.launcherHost.getLauncher().setDragEnabled(true);
	}
}
