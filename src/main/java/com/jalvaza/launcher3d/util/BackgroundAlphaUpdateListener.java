package com.jalvaza.launcher3d.util;

import android.widget.FrameLayout;

/**
 * Updates the layout background alpha on each animation frame; skipped when there is no
 * background.
 */
class BackgroundAlphaUpdateListener implements com.b.a.am {
	final FadeRunnable parent;
	final FrameLayout layout;

	BackgroundAlphaUpdateListener(FadeRunnable parent, FrameLayout layout) {
		this.parent = parent;
		this.layout = layout;
	}

	@Override
	public void a(com.b.a.af animation) {
		Float value = (Float) animation.h();
		if (layout.getBackground() != null) {
			// Alpha is (1 - value) * 255, so 0 gives full opacity and 1 gives transparent.
			layout.getBackground().setAlpha((int) ((1 - value) * 255));

			layout.invalidate();
		}
	}
}
