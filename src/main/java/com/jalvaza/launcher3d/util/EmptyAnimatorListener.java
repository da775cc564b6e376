/*
 * Animator listener with empty repeat, cancel, end and start callbacks, attached by FadeRunnable,
 * so the fade animation gets no extra behaviour from it.
 */
package com.jalvaza.launcher3d.util;

class EmptyAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final FadeRunnable parent;

	EmptyAnimatorListener(FadeRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

	}

	@Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

	}
}
