/*
 * Invalidates the owning ApplyThemeRunnable's view so that it redraws; that runnable posts this
 * after one second.
 */
package com.jalvaza.launcher3d;

class ApplyThemeRetryRunnable implements Runnable {
	final ApplyThemeRunnable owner;
	
	ApplyThemeRetryRunnable(ApplyThemeRunnable owner) {
		this.owner = owner;
	}	@Override
	public void run() {
		owner.view.invalidate();
	}
}
