/*
 * Fades a layout's background out as an animation advances: the value is inverted, so 0 gives full
 * alpha 255, 1 gives 0, and 0.25 gives 191.
 */
package com.jalvaza.launcher3d.util;

import android.widget.FrameLayout;

class BackgroundAlphaUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final FadeRunnable parent;
	final FrameLayout layout;

	BackgroundAlphaUpdateListener(FadeRunnable parent, FrameLayout layout) {
		this.parent = parent;
		this.layout = layout;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		// A layout with no background is left untouched and not invalidated.
		if (layout.getBackground() != null) {
			layout.getBackground().setAlpha((int) ((1 - value) * 255));

			layout.invalidate();
		}
	}
}
