/*
 * Keeps a view's visibility in step with an animation: the view is made visible when it starts
 * and, when it ends, is left visible or set INVISIBLE according to visibleAtEnd, after which the
 * optional endAction runs.
 */
package com.jalvaza.launcher3d.util;

import android.view.View;

final class VisibilityAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
	final View view;
	final boolean visibleAtEnd;
	final Runnable endAction;

	VisibilityAnimatorListener(View view, boolean visibleAtEnd, Runnable endAction) {
		this.view = view;
		this.visibleAtEnd = visibleAtEnd;
		this.endAction = endAction;
	}

	@Override
	public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

	}

	@Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

	}

	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		if (visibleAtEnd) {
			view.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the view's layout space, unlike GONE.
			view.setVisibility(View.INVISIBLE);
		}

		if (endAction != null) {
			endAction.run();
		}
	}

	public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
		// Made visible at start so the animation is seen from its first frame even if the view was
		// hidden.
		view.setVisibility(View.VISIBLE);
	}
}
