/*
 * Cancels the drag controller's current drag view when run; checkIntercept passes it to the drop
 * target's close call.
 */
package com.jalvaza.launcher3d.view;

class ExitScrollAreaTask implements Runnable {
	final GLDragLayer layer;

	ExitScrollAreaTask(GLDragLayer layer) {
		this.layer = layer;
	}

	@Override
	public void run() {
		layer.controller.getDragView().onCancelled();
	}
}
