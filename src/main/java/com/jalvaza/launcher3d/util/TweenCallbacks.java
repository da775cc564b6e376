package com.jalvaza.launcher3d.util;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.ui.GLView;

/**
 * Sets the target's pivot, makes it visible at the start, and sets its final
 * visibility at the end.
 */
final class TweenCallbacks implements AnimationListener {
	final GLView target;
	final TweenStep step;
	final Runnable endAction;
	final boolean endVisible;

	TweenCallbacks(GLView target, TweenStep step, Runnable endAction, boolean endVisible) {
		this.target = target;
		this.step = step;
		this.endAction = endAction;
		this.endVisible = endVisible;
	}

	@Override
	public void onAnimationUpdate(float progress) {
		// A pivot of 0 is taken as unset, and the same center values are applied again.
		if (target.getPivotX() == 0) {
			target.setPivotX(target.getWorldWidth() * 0.5f);
			target.setPivotY(target.getWorldHeight() * 0.5f);
		}
		if (step != null) {
			step.applyStep(target, progress);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		target.setVisibility(0);
		target.setPivotX(target.getWorldWidth() * 0.5f);
		target.setPivotY(target.getWorldHeight() * 0.5f);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The end action runs before the final visibility is set.
		if (endAction != null) {
			endAction.run();
		}
		if (endVisible) {
			target.setVisibility(0);
		} else {
			target.setVisibility(1);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
