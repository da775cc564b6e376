/*
 * Fades the root layout's current background in over 250 ms by animating 0 to 1 and letting
 * BackgroundAlphaListener turn each value into drawable alpha plus a redraw.
 */
package com.jalvaza.launcher3d.util;

import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.Launcher;

/**
 * 淡入根布局的背景
 */
final class FadeBackgroundRunnable implements Runnable {
	final Launcher launcher;

	FadeBackgroundRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		// The drawable is captured once, so a background set during the animation is not faded.
		final Drawable drawable = launcher.getRootLayout().getBackground();

		com.nineoldandroids.animation.ValueAnimator bga = new com.nineoldandroids.animation.ValueAnimator();
		bga.setDuration(250);
		bga.setFloatValues(new float[]{0f, 1f});
		bga.addUpdateListener(new BackgroundAlphaListener(FadeBackgroundRunnable.this, drawable));
		bga.start();
	}
}
