package com.jalvaza.launcher3d.util;

import android.widget.FrameLayout;

import com.jalvaza.launcher3d.Launcher;

/**
 * Runs a 350 ms animation from 0 to 1 that fades the root layout background out.
 */
final class FadeRunnable implements Runnable {
	final Launcher launcher;

	FadeRunnable(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void run() {
		final FrameLayout layout = launcher.getRootLayout();

		com.b.a.af bga = new com.b.a.af();
		bga.b(350);
		bga.a(new float[]{0f, 1f});
		bga.a(new BackgroundAlphaUpdateListener(FadeRunnable.this, layout));
		bga.a(new EmptyAnimatorListener(FadeRunnable.this));
		bga.a();
	}
}
