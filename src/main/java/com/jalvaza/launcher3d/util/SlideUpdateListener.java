package com.jalvaza.launcher3d.util;

import android.view.View;

/**
 * Moves the view by the animated fraction of its measured height; reverse runs from full height to
 * zero.
 */
final class SlideUpdateListener implements com.b.a.am {
	final boolean reverse;
	final View view;

	SlideUpdateListener(boolean reverse, View view) {
		this.reverse = reverse;
		this.view = view;
	}

	@Override
	public void a(com.b.a.af animation) {
		if (reverse) {
			com.b.c.a_2.g(view, (1 - (Float) animation.h()) * view.getMeasuredHeight());
		} else {
			com.b.c.a_2.g(view, (Float) animation.h() * view.getMeasuredHeight());
		}
	}
}
