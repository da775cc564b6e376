/*
 * Listener for animateDragViewTo. Each frame writes the interpolated pixel offsets into the drag
 * view's SubviewOffset params, which GLDragLayer.onRelayout converts into its world position, and
 * requests a redraw. At the end it cancels the drag view and runs the end action.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class PositionAnimationListener implements AnimationListener {

	private final DragView dragView;

	private final Runnable endAction;

	private final int startX;

	private final int endX;

	private final int startY;

	private final int endY;

	private final GLDragLayer dragLayer;

	private final SubviewOffset position;

	PositionAnimationListener(GLDragLayer dragLayer, SubviewOffset params, int fromX, int toX,
			int fromY, int toY, DragView dragView, Runnable endAction) {
		this.dragLayer = dragLayer;
		this.position = params;
		this.startX = fromX;
		this.endX = toX;
		this.startY = fromY;
		this.endY = toY;
		this.dragView = dragView;
		this.endAction = endAction;
	}

	@Override
	public void onAnimationUpdate(float elapsedTime) {
		// Truncated to int, e.g. 0 to 100 at t=0.333 gives 33.
		position.offsetX = (int) (startX + (endX - startX) * elapsedTime);
		position.offsetY = (int) (startY + (endY - startY) * elapsedTime);
		dragView.requestRedraw();
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		dragView.onCancelled();
		// Run without a null check, so callers must pass an end action.
		endAction.run();
	}

	@Override
	public void onAnimationCancel(Animation animation) {

	}

}
