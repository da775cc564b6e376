/*
 * Drives the pickup animation of an icon drag started by startIconDrag. On start it shows the drag
 * view at the touch point and marks the controller as dragging. Each frame it moves the fanned-out
 * items by the progress value and holds the drag view at unit scale around its centre. On end it
 * commits the icon's transform, sets its visibility and clears controller.animator.
 */
package com.jalvaza.launcher3d.controller;

import com.jalvaza.launcher3d.view.DraggableItem;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.kusoman.math.Vector3f;

class IconDragListener implements AnimationListener {

	final DragController controller;
	final DraggableItem item;
	final Vector3f position;

	IconDragListener(DragController dragController,
			DraggableItem targetAppItem, Vector3f point) {

		controller = dragController;
		item = targetAppItem;
		position = point;
	}

	@Override
	public void onAnimationUpdate(float paramFloat) {

		controller.dragView.interpolateItems(paramFloat);

		// 0 * progress + 1 is 1 for every progress value, so the scale stays constant.
		float f2 = 0.0F * paramFloat + 1.0F;
		controller.dragView.setPivotX(item.getWorldWidth() * 0.5F);
		controller.dragView.setPivotY(item.getWorldHeight() * 0.5F);
		controller.dragView.setScaleX(f2);
		controller.dragView.setScaleY(f2);
		controller.dragView.markTransformDirty();
		controller.renderEngine.requestRender();
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
		controller.dragView.setVisibility(0);
		controller.dragView.setOffset(this.position);
		controller.isDragging = true;
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		this.item.commitTransform();
		item.setVisibility(1);
		controller.animator = null;
	}

	@Override
	public void onAnimationCancel(Animation paramAnimation) {

	}

}
