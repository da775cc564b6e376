/*
 * Finishes a drag once the guide lines have faded. It resets the dragged view, drops it on the
 * workspace at its recorded drop point, hides the drag target and the drag view, and tells the
 * workspace the drag is finished.
 */
package com.jalvaza.launcher3d.view;

class DragEndRunnable implements Runnable {
	final DragView2 owner;
	final DragView target;
	final Workspace layout;

	DragEndRunnable(DragView2 owner, DragView dragView, Workspace layout) {
		this.owner = owner;
		this.target = dragView;
		this.layout = layout;
	}

	@Override
	public void run() {
		target.reset();
		target.markTransformDirty();
		layout.dropAt(target.getDropX(), target.getDropY(),
				target.getDropZ());
		owner.controller.hideDragTarget();
		owner.controller.hideDragView();

		owner.controller.getWorkspaceView().onDragFinished();
	}

}
