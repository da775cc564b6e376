/*
 * Applies an alpha between 0 and 1 to the wallpaper drawable as a 0 to 255 value and redraws; e.g.
 * 0.5 gives 127 after truncation. Without a drawable it does nothing.
 */
package com.jalvaza.launcher3d;

class SetAlphaRunnable implements Runnable {

	final Launcher launcher;
	final float alpha;
	
	SetAlphaRunnable(Launcher launcher, float alpha) {
		this.launcher = launcher;
		this.alpha = alpha;
	}
	
	@Override
	public void run() {
		if (launcher.wallpaperView.getDrawable() != null) {
			launcher.wallpaperView.getDrawable().setAlpha((int) (255 * alpha));
			launcher.wallpaperView.invalidate();
		}
	}
}
