/*
 * Listener for animateDragView's AnimationSet. Each frame moves the drag view linearly between the
 * start and end points with applyOffset, pivoted at its horizontal centre and 30% of its height,
 * and asks the root to render. At the end it cancels the drag view, runs the optional end action,
 * then clears the drag layer's animating flag.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class IconAnimationListener implements AnimationListener {

	private final DragView dragView;
	
	private final int animType;
	
	private final Runnable endAction;
	
	private final float startX;
	
	private final float endX;
	
	private final float startY;
	
	private final float endY;
	
	private final GLDragLayer dragLayer;

	IconAnimationListener(GLDragLayer dragLayer, float fromX, float toX,
			float fromY, float toY, DragView dragView, int animType,
			Runnable endAction) {
		this.dragLayer = dragLayer;
		this.startX = fromX;
		this.endX = toX;
		this.startY = fromY;
		this.endY = toY;
		this.dragView = dragView;
		this.animType = animType;
		this.endAction = endAction;
	}

	@Override
	public void onAnimationUpdate(float elapsedTime) {
		// Progress can exceed 1 with the default OvershootInterpolator, e.g. from 0 to 2 at t=1.1
		// gives 2.2, past the end point.
		float dx = startX + (endX - startX) * elapsedTime;
		float dy = startY + (endY - startY) * elapsedTime;

		dragView.setPivotX(dragView.getWorldWidth() * 0.5f);

		dragView.setPivotY(dragView.getWorldHeight() * 0.3f);
		// animation type 3 shrinks the view while it moves
		if (animType == 3) {
			// Scale falls from 1 at t=0 to 0 at t=1.
			dragView.setScaleX((1 - elapsedTime) * 1f);
			dragView.setScaleY((1 - elapsedTime) * 1f);
		}
		dragView.applyOffset(dx, dy, 0);

		dragLayer.getRoot().requestRender();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		dragLayer.getRoot().requestRender();
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		dragView.onCancelled();

		if (endAction != null) {
			endAction.run();
		}

		// Cleared after the end action, so isAnimating is still true while it runs.
		dragLayer.animating = false;
		System.out.println("animate end animating=" + dragLayer.animating);
		dragLayer.getRoot().requestRender();
	}

	@Override
	public void onAnimationCancel(Animation animation) {
		dragView.setVisibility(1);
		dragLayer.getRoot().requestRender();
	}

}
