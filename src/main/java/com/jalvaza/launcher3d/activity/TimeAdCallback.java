/*
 * Completion callback with a single onFinished signal; TimeAdRefreshCallback implements it to
 * reload the ads.
 */
package com.jalvaza.launcher3d.activity;

public interface TimeAdCallback {
	public void onFinished();
}
