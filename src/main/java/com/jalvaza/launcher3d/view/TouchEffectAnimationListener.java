/*
 * Plays the touch effect on TouchEffectView. Over the animation it fades the view from full alpha
 * to zero and scales it from 1 to 3. At the end it hides the view, invalidates it and runs the
 * optional end action.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class TouchEffectAnimationListener extends AnimationAdapter {
	final TouchEffectView owner;
	final Runnable endAction;

	TouchEffectAnimationListener(TouchEffectView owner, Runnable endAction) {
		this.owner = owner;
		this.endAction = endAction;
	}

	public void onAnimationUpdate(float change) {
		owner.setAlpha3(1 - change);
		owner.setScaleX(1 + 2 * change);
		owner.setScaleY(1 + 2 * change);
		owner.markTransformDirty();
		owner.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation p1) {
		owner.setVisibility(2);
		owner.invalidate();
		if (endAction != null) {
			endAction.run();
		}
	}
}
