/*
 * Fades the launcher root layout's background out over 350 ms: a 0-to-1 animation feeds
 * BackgroundAlphaUpdateListener, which inverts it into alpha.
 */
package com.jalvaza.launcher3d.util;

import android.widget.FrameLayout;

import com.jalvaza.launcher3d.Launcher;

final class FadeRunnable implements Runnable {
	final Launcher launcher;

	FadeRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		// The background itself is looked up again on every update, not captured here.
		final FrameLayout layout = launcher.getRootLayout();

		com.nineoldandroids.animation.ValueAnimator bga = new com.nineoldandroids.animation.ValueAnimator();
		bga.setDuration(350);
		bga.setFloatValues(new float[]{0f, 1f});
		bga.addUpdateListener(new BackgroundAlphaUpdateListener(FadeRunnable.this, layout));
		bga.addListener(new EmptyAnimatorListener(FadeRunnable.this));
		bga.start();
	}
}
