/*
 * Runnable that can be stopped early; ThreadPoolManager.cancelTask calls cancel before asking the
 * executor to drop it.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

public interface CancelableRunnable extends Runnable {
	public void cancel();
}
