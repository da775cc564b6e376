/*
 * Drives the pickup animation of startWidgetResize, keeping the widget at unit scale while it
 * runs. On start it places the drag view at the initial touch point and marks the controller as
 * dragging. On end, if the widget still has a parent, it removes the widget from that parent,
 * hands it to the drag view and lays the drag view out at the widget's measured size. Only when
 * that parent itself sits in a ScreenLayout does it then move to the current touch point, notify
 * drag listeners and mark the controller as scrolling.
 */
package com.jalvaza.launcher3d.controller;

import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.PickRay;

class WidgetResizeListener implements AnimationListener {

	final DragController controller;
	final GLView widget;
	/**
	 * Touch point at the moment startWidgetResize ran, in world units on the z = 0 plane.
	 */
	final float dropX;
	final float dropY;
	final PickRay ray;
	final ItemDropCallback callback;
	final Object data;
	final int kind;

	WidgetResizeListener(DragController dragController, GLView parents,
			float paramFloat1, float paramFloat2, PickRay paramPickRay,
			ItemDropCallback paramIDragSource, Object paramObject,
			int paramInt) {

		controller = dragController;
		widget = parents;
		dropX = paramFloat1;
		dropY = paramFloat2;
		ray = paramPickRay;
		callback = paramIDragSource;
		data = paramObject;
		kind = paramInt;
	}

	@Override
	public void onAnimationUpdate(float paramFloat) {
		float f2 = 0.0F * paramFloat + 1.0F;
		widget.setScaleX(f2);
		widget.setScaleY(f2);
		widget.markTransformDirty();

	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
		controller.dragView.applyOffset(dropX, dropY, 0.0F);
		controller.isDragging = true;
	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		widget.commitTransform();
		GLView localViewGroup = (GLView) widget.getParent();
		// Without a parent nothing after the commit above runs, including the reset of
		// controller.animator.
		if (localViewGroup != null) {
			localViewGroup.removeChild(widget);

			controller.animator = null;
			// Both specs carry the widget's measured size, so the drag view is laid out at the
			// widget's current size.
			int w = MeasureSpec.makeMeasureSpec(widget.getMeasuredWidth(),
					1073741824);
			int h = MeasureSpec.makeMeasureSpec(widget.getMeasuredHeight(),
					1073741824);
			controller.dragView.setDraggedView(widget);
			System.out.println("dragWidget sizeX="
					+ widget.getMeasuredWidth() + " sizeY="
					+ widget.getMeasuredHeight());
			controller.dragView.layout(w, h, 0);
			controller.scene.requestLayout();
			controller.dragView.setVisible();
			if ((localViewGroup.getParent() instanceof ScreenLayout)) {
				final float f1 = ray.getIntersectZPlaneX();
				final float f2 = ray.getIntersectZPlaneY();
				controller.dragView.applyOffset(f1, f2, 0.0F);
				controller.dragView.updateTransform();
				for (DropTarget localDropTarget : controller.dragListeners) {
					localDropTarget.onItemDropped(callback, data,
							kind);
				}
				controller.isScrolling = true;
			}
			widget.commitTransform();
			controller.animator = null;
		}
	}

	@Override
	public void onAnimationCancel(Animation paramAnimation) {
		widget.commitTransform();
	}

}
