/*
 * Maps each animated float onto a drawable's 0–255 alpha and invalidates the launcher's root
 * layout so it redraws; FadeBackgroundRunnable supplies the root background and a 0-to-1
 * animation.
 */
package com.jalvaza.launcher3d.util;

import android.graphics.drawable.Drawable;

class BackgroundAlphaListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final FadeBackgroundRunnable parent;
	final Drawable drawable;

	BackgroundAlphaListener(FadeBackgroundRunnable parent, Drawable drawable) {
		this.parent = parent;
		this.drawable = drawable;
	}

	@Override
	public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
		Float value = (Float) animation.getAnimatedValue();
		// The product is truncated, e.g. 0.5 gives alpha 127.
		drawable.setAlpha((int) (255 * value));

		parent.launcher.getRootLayout().invalidate();

	}
}
