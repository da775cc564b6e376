/*
 * Mirror of SlideInListener: sets the delete zone's translation2[0] to one minus the animation
 * time, moving it from 1 to 0.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.AnimationAdapter;

class SlideOutListener extends AnimationAdapter {
	SlideOutListener(DeleteZoneView outer) {
		owner = outer;
	}

	@Override
	public void onAnimationUpdate(float localTime) {
		owner.setTranslationX2(1f - localTime);
	}

	private final DeleteZoneView owner;
}
