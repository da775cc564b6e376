package com.jalvaza.launcher3d.util;

import android.view.View;

/**
 * Sets view alpha to the animated value, or to 1 minus it when fading out.
 */
final class AlphaUpdateListener implements com.b.a.am {
	final boolean fadeIn;
	final View view;

	AlphaUpdateListener(boolean fadeIn, View view) {
		this.fadeIn = fadeIn;
		this.view = view;
	}

	public void a(com.b.a.af animation) {
		Float value = (Float) animation.h();
		if (fadeIn) {
			com.b.c.a_2.a(view, value);
		} else {
			com.b.c.a_2.a(view, 1 - value);
		}
	}
}
