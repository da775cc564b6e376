package com.jalvaza.launcher3d.util;

import android.graphics.drawable.Drawable;

/**
 * Sets alpha to 255 * value, so 0.5 gives 127, then redraws the root layout.
 */
class BackgroundAlphaListener implements com.b.a.am {
	final FadeBackgroundRunnable parent;
	final Drawable drawable;

	BackgroundAlphaListener(FadeBackgroundRunnable parent, Drawable drawable) {
		this.parent = parent;
		this.drawable = drawable;
	}

	@Override
	public void a(com.b.a.af animation) {
		Float value = (Float) animation.h();
		drawable.setAlpha((int) (255 * value));

		parent.launcher.getRootLayout().invalidate();

	}
}
