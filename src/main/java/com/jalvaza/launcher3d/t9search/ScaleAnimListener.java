/*
 * Drives a keypad button's press animation by scaling the view down and back up as the animation
 * progresses.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.ui.GLView;

class ScaleAnimListener implements AnimationListener {
	final PressableButton outer;
	final GLView item;

	ScaleAnimListener(PressableButton button, GLView view) {
		this.outer = button;
		this.item = view;
	}

	@Override
	public void onAnimationUpdate(float elapsed) {
		// Scale falls from 1 to 0.5 over the first half and rises back to 1 over the second. For
		// example, elapsed 0.25 and 0.75 both give 0.75.
		if (elapsed <= 0.5f) {
			item.setScaleX(1 - elapsed);
			item.setScaleY(1 - elapsed);
		} else {

			item.setScaleY(elapsed);
			item.setScaleX(elapsed);
		}
		item.markTransformDirty();
		item.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationCancel(Animation animation) {

	}
}
