/*
 * Single-method check that reports whether something is ready.
 */
package com.jalvaza.launcher3d;

public interface ReadyCheck {

	public boolean isReady();
}
