package com.jalvaza.launcher3d.util;

/**
 * 在动画结束以后，会运行给出的runnable
 */
final class RunOnAnimationEndListener implements com.b.a.b {
	/**
	 * Runs the given runnable from callback b; a null runnable is allowed.
	 */
	final Runnable runnable;

	RunOnAnimationEndListener(Runnable runnable) {
		this.runnable = runnable;
	}

	public void d(com.b.a.a_2 arg0) {

	}

	public void c(com.b.a.a_2 arg0) {

	}

	public void b(com.b.a.a_2 arg0) {
		if (runnable != null) {
			runnable.run();
		}
	}

	public void a(com.b.a.a_2 arg0) {

	}
}
