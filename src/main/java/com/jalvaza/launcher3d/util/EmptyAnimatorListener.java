package com.jalvaza.launcher3d.util;

/**
 * Listener whose callbacks all do nothing; used where one must be supplied.
 */
class EmptyAnimatorListener implements com.b.a.b {
	final FadeRunnable parent;

	EmptyAnimatorListener(FadeRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void d(com.b.a.a_2 animation) {

	}

	@Override
	public void c(com.b.a.a_2 animation) {

	}

	@Override
	public void b(com.b.a.a_2 animation) {

	}

	@Override
	public void a(com.b.a.a_2 animation) {

	}
}
