/*
 * Slides the DeleteZoneView along y by up to 0.6 units as the animation runs. At the end it sets
 * the view's visibility to 2, clears animationDone and reapplies the saved status-bar preference.
 */
package com.jalvaza.launcher3d.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

/**
 * AnimationListener that hides the delete zone and restores the status bar
 * setting when done.
 */
class HideStatusBarAnimListener implements AnimationListener {

	HideStatusBarAnimListener(DeleteZoneView deleteZone) {
		this.deleteZone = deleteZone;
	}

	final DeleteZoneView deleteZone;

	@Override
	public void onAnimationUpdate(float progress) {
		deleteZone.setTranslateY(0.6f * progress);
		deleteZone.markTransformDirty();
		deleteZone.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animtion) {
	}

	@Override
	public void onAnimationEnd(Animation animtion) {
		deleteZone.setVisibility(2);
		deleteZone.animationDone = false;

		SharedPreferences sp = deleteZone.launcher.getLauncher()
				.getSharedPreferences("launcher.settings.prefs",
						Context.MODE_PRIVATE);
		// Reads the key "hidestausbar" from the private "launcher.settings.prefs" file, with false
		// when it was never stored, and passes that value to setStatusBarHidden.
		boolean flag = sp.getBoolean("hidestausbar", false);
		deleteZone.launcher.getLauncher().setStatusBarHidden(flag);

	}

	@Override
	public void onAnimationRepeat(Animation animtion) {
	}
}
