/*
 * Drives a view's alpha from a float animator: with fadeIn the animated value becomes the alpha,
 * otherwise its complement is used, so a 0-to-1 animation then fades the view out.
 */
package com.jalvaza.launcher3d.util;

import android.view.View;

final class AlphaUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final boolean fadeIn;
	final View view;

	AlphaUpdateListener(boolean fadeIn, View view) {
		this.fadeIn = fadeIn;
		this.view = view;
	}

	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		if (fadeIn) {
			com.nineoldandroids.view.ViewHelper.setAlpha(view, value);
		} else {
			com.nineoldandroids.view.ViewHelper.setAlpha(view, 1 - value);
		}
	}
}
