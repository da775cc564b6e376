/*
 * Listener that sets the delete zone's translation2[0] to the animation time, moving it from 0 to
 * 1.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.AnimationAdapter;

class SlideInListener extends AnimationAdapter {
	SlideInListener(DeleteZoneView outer) {
		owner = outer;
	}

	@Override
	public void onAnimationUpdate(float localTime) {
		owner.setTranslationX2(localTime);
	}

	private final DeleteZoneView owner;
}
