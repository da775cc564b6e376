/*
 * Moves a view vertically by the animated fraction of its measured height, inverted when reverse
 * is set, e.g. 0.25 on a 400-pixel view gives 100 normally and 300 reversed; an unmeasured view
 * stays at 0.
 */
package com.jalvaza.launcher3d.util;

import android.view.View;

final class SlideUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final boolean reverse;
	final View view;

	SlideUpdateListener(boolean reverse, View view) {
		this.reverse = reverse;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		if (reverse) {
			com.nineoldandroids.view.ViewHelper.setTranslationY(view, (1 - (Float) animation.getAnimatedValue()) * view.getMeasuredHeight());
		} else {
			com.nineoldandroids.view.ViewHelper.setTranslationY(view, (Float) animation.getAnimatedValue() * view.getMeasuredHeight());
		}
	}
}
