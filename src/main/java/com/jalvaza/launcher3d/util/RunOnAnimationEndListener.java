/*
 * Runs the given runnable when an animation ends; a null runnable is ignored.
 */
package com.jalvaza.launcher3d.util;

/**
 * 在动画结束以后，会运行给出的runnable
 */
final class RunOnAnimationEndListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final Runnable runnable;

	RunOnAnimationEndListener(Runnable runnable) {
		this.runnable = runnable;
	}

	public void onAnimationRepeat(com.nineoldandroids.animation.Animator arg0) {

	}

	/**
	 * Nothing happens here; a cancelled animator still calls onAnimationEnd, so the runnable runs
	 * then too.
	 */
	public void onAnimationCancel(com.nineoldandroids.animation.Animator arg0) {

	}

	public void onAnimationEnd(com.nineoldandroids.animation.Animator arg0) {
		if (runnable != null) {
			runnable.run();
		}
	}

	public void onAnimationStart(com.nineoldandroids.animation.Animator arg0) {

	}
}
