/*
 * Drives the fly-into-zone animation that DeleteZoneView2.onDragStart posts: each frame shrinks
 * the dragged view linearly toward zero, turns it and slides it from its start offset by the given
 * deltas at a fixed z. On completion it clears the workspace highlight and hover, then ends the
 * drag through the delete zone.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

/**
 * AnimationListener that shrinks and spins the dropped item into the delete
 * zone.
 */
class DeleteZoneFlyBackListener implements AnimationListener {

	DeleteZoneFlyBackListener(DeleteZoneView2 deleteZone, DragView dragView,
			float initialScale, float startX, float deltaX, float startY,
			float deltaY, float targetZ, DragItem controller) {
		this.deleteZone = deleteZone;
		this.dragView = dragView;
		this.initialScale = initialScale;
		this.startX = startX;
		this.deltaX = deltaX;
		this.startY = startY;
		this.deltaY = deltaY;
		this.targetZ = targetZ;
		this.controller = controller;
	}

	final DeleteZoneView2 deleteZone;

	final float initialScale;

	final DragView dragView;

	final float startX, deltaX;

	final float startY, deltaY;

	final float targetZ;

	final DragItem controller;

	@Override
	public void onAnimationUpdate(float progress) {
		// Progress runs from 0 to 1, so scale falls linearly from initialScale to 0; with
		// initialScale 1.2, progress 0.5 gives 0.6.
		dragView.setScaleX(initialScale * (1f - progress));
		dragView.setScaleY(initialScale * (1f - progress));
		// one full turn over the animation
		dragView.setPivotX(6.2831855f * progress);
		dragView.applyOffset(startX + deltaX * progress, startY + deltaY
				* progress, targetZ);
		dragView.markTransformDirty();

		deleteZone.invalidate();

	}

	@Override
	public void onAnimationStart(Animation anim) {
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		deleteZone.workspaceLayer.getScreenLayout().animateHighlightOut();
		if (deleteZone.workspaceLayer.getScreenLayout().getHoverIcon() != null) {
			deleteZone.workspaceLayer.getScreenLayout().getHoverIcon().resetHover();
		}
		// finishDrag cancels the controller's container and the hub's drag view, then this
		// dragView is cancelled as well and the zone redraws.
		deleteZone.finishDrag(controller);

		dragView.onCancelled();
		deleteZone.invalidate();
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}
}
