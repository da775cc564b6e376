/*
 * Drives the delete zone's entry animation: each frame sets its Y translation to (1 - localTime) *
 * 0.6, going from 0.6 to 0.3 at halfway and 0 at the end, then marks the transform dirty and
 * requests a redraw. At the end it updates bounds and sets animationDone, which
 * DeleteZoneView.onPause returns.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class DeleteAnimationListener implements AnimationListener {
	DeleteAnimationListener(DeleteZoneView outer) {
		owner = outer;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.updateTransform();
	}

	@Override
	public void onAnimationUpdate(float localTime) {
		DeleteZoneView deletezoneview = owner;
		float f = (1.0F - localTime) * 0.6F;
		deletezoneview.setTranslateY(f);
		owner.markTransformDirty();
		owner.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		owner.updateBounds();
		owner.animationDone = true;
	}

	@Override
	public void onAnimationCancel(Animation animation) {
	}

	private final DeleteZoneView owner;
}
