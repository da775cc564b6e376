/*
 * Spins a switch item's icon one full turn about Y, blocks taps on the item while it spins, and
 * runs the optional end action after it stops.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class RotateAnimation extends AnimationAdapter {
	final SwitchItem item;
	final Runnable onEnd;

	RotateAnimation(SwitchItem item, Runnable onEnd) {
		this.item = item;
		this.onEnd = onEnd;
	}

	// one full turn over the animation
	@Override
	public void onAnimationUpdate(float factor) {
		// The angle grows linearly: factor 0.25 gives a quarter turn, pi/2 radians.
		item.icon.setRotationY(2*(float) Math.PI * factor);
		item.icon.markTransformDirty();
		item.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		item.setNotClickable();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		item.setClickable();

		if (onEnd != null) {
			onEnd.run();
		}
	}
}
