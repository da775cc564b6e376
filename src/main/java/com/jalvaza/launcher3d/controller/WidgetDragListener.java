/*
 * Drives the pickup animation of startWidgetDrag. Each frame it rocks the widget around a point at
 * mid-width and 30% of its height, keeping its scale at 1. At the end it lays out the drag view at
 * the current touch point, tells the drag listeners about the item, marks the controller as
 * scrolling and, for drags from the Workspace, opens the item menu over the widget. On cancel it
 * only commits the item's transform and asks for a redraw.
 */
package com.jalvaza.launcher3d.controller;

import com.jalvaza.launcher3d.view.DraggableItem;
import com.jalvaza.launcher3d.view.SubviewOffset;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.math.PickRay;
import com.jalvaza.common.util.RandomUtils;

class WidgetDragListener implements AnimationListener {

	final DragController controller;
	final GLView widget;
	final DraggableItem item;
	final PickRay ray;
	final ItemDropCallback callback;;
	final Object data;
	final int kind;

	WidgetDragListener(DragController dragController, GLView parents,
			DraggableItem targetItem, PickRay pickRay,
			ItemDropCallback dropCallback, Object object, int kind) {

		controller = dragController;
		widget = parents;
		item = targetItem;
		ray = pickRay;
		this.callback = dropCallback;
		this.data = object;
		this.kind = kind;
	}

	@Override
	public void onAnimationUpdate(float paramFloat) {
		float f2 = 0.0F * paramFloat + 1.0F;
		widget.setPivotX(item.getWorldWidth() * 0.5F);
		widget.setPivotY(item.getWorldHeight() * 0.3F);
		widget.setScaleX(f2);
		widget.setScaleY(f2);
		// The sine makes two full swings over the animation while the amplitude shrinks from 60 to
		// 20 degrees. At progress 0.125 the sine is 1 and the angle is 55 degrees, passed in
		// radians.
		widget.setRotationZ(RandomUtils.sin(6.2831855F * paramFloat * 2.0F) * RandomUtils.toRadians(60.0F - 40.0F * paramFloat));
		widget.markTransformDirty();
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
		controller.dragView.applyOffset(ray.getIntersectZPlaneX(),
				ray.getIntersectZPlaneY(), 0.0F);
		float f1 = MeasureSpec.toWorldUnits(controller.dragInfo.fromScreen);
		float f2 = MeasureSpec.toWorldUnits(controller.dragInfo.fromCell);
		float f3 = f1 + widget.getLeft();
		float f4 = widget.getTop() + f2;
		controller.isDragging = true;

	}

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		widget.commitTransform();
		controller.animator = null;
		int i = MeasureSpec.makeMeasureSpec(-2, 0);
		int j = MeasureSpec.makeMeasureSpec(-2, 0);
		controller.dragView.layout(i, j, 0);
		controller.scene.requestLayout();
		controller.dragView.setVisible();
		float intersectZPlaneX = ray.getIntersectZPlaneX();
		float intersectZPlaneY = ray.getIntersectZPlaneY();
		controller.dragView.applyOffset(intersectZPlaneX, intersectZPlaneY, 0.0F);
		controller.dragView.updateTransform();
		// 为放置项通知改变
		for (DropTarget localDropTarget : controller.dragListeners) {
			localDropTarget.onItemDropped(this.callback, this.data, this.kind);
		}
		controller.isScrolling = true;
		// Only a drag from the Workspace opens the menu. It is centred horizontally on the drag
		// view offset, with its y reduced by fromCell, the base size in pixels.
		if ((this.callback instanceof Workspace)) {
			SubviewOffset localLayoutParams = (SubviewOffset) controller.dragView
					.getLayoutParams();
			float motionX = localLayoutParams.offsetX;
			float motionY = localLayoutParams.offsetY;
			controller.launcher.getLauncherUi()
					.openMenuAt(widget,
							(int) (motionX - widget.getMeasuredWidth() / 2),
							(int) (motionY - controller.dragInfo.fromCell));
		}
		widget.commitTransform();

		widget.setVisibility(1);
		controller.animator = null;
	}

	@Override
	public void onAnimationCancel(Animation paramAnimation) {
		this.item.commitTransform();
		controller.renderEngine.requestRender();
	}
}
