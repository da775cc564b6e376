/*
 * Same per-frame shrink, turn and slide as DeleteZoneFlyBackListener, but bound to DeleteZoneView:
 * the highlight and hover are reset through its launcher field, and the finished drag is handed to
 * its removeFromModel.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

/**
 * AnimationListener that shrinks and spins the dropped item into the delete
 * zone.
 */
class FlyBackListener implements AnimationListener {

	FlyBackListener(DeleteZoneView deleteZone, DragView dragView,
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

	final DeleteZoneView deleteZone;

	final float initialScale;

	final DragView dragView;

	final float startX, deltaX;

	final float startY, deltaY;

	final float targetZ;

	final DragItem controller;

	@Override
	public void onAnimationUpdate(float progress) {
		dragView.setScaleX(initialScale * (1f - progress));
		dragView.setScaleY(initialScale * (1f - progress));
		// one full turn over the animation
		dragView.setPivotX(6.2831855f * progress);
		// The offset is a linear interpolation: startX 0.5 with deltaX 1.3 gives 1.15 at progress
		// 0.5, while z stays at targetZ throughout.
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
		deleteZone.launcher.getScreenLayout().animateHighlightOut();
		// The hover icon can be absent, so it is reset only when present; removeFromModel runs
		// after the highlight is cleared and before the drag view is cancelled.
		if (deleteZone.launcher.getScreenLayout().getHoverIcon() != null) {
			deleteZone.launcher.getScreenLayout().getHoverIcon().resetHover();
		}
		deleteZone.removeFromModel(controller);

		dragView.onCancelled();
		deleteZone.invalidate();
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}
}
