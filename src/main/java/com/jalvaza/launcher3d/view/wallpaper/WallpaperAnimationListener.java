package com.jalvaza.launcher3d.view.wallpaper;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

/**
 * Drives the zoom animation of a LiveWallpaper and restores its idle state when the animation
 * ends.
 */
class WallpaperAnimationListener extends AnimationAdapter {
	final float start;
	final LiveWallpaper owner;
	final float delta;
	WallpaperAnimationListener(LiveWallpaper owner, float start, float delta) {
		this.owner = owner;
		this.start = start;
		this.delta = delta;
	}

	@Override
	public void onAnimationUpdate(float interpolation) {
		// Example: start 1 and delta 2 at interpolation 0.5 gives 2, written to both zoom and the
		// shader's light info.
		owner.lightInfo[2] = owner.zoom = start + delta * interpolation;
        
		owner.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.onAnimationEnd();
		
		// Clearing animator lets the next drag start a new load through initAnimator, and idle
		// state lets the next onResult start an animation.
		owner.animator = null;
		
		owner.animationState = STATE_IDLE;
		
		owner.launcher.setWallpaperBusy(false);

	}
	/**
	 * Must match LiveWallpaper.STATE_IDLE, which is 0.
	 */
	private static final int STATE_IDLE = 0;
}
