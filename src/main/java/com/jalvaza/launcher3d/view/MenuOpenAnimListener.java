/*
 * Drives the menu's open animation: at the start it shows the menu and the mask, then grows the
 * menu from zero scale while raising the dim. At the end it registers the back-key check that
 * closes the menu.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class MenuOpenAnimListener implements AnimationListener {

	final NewAppMenuView menu;
	MenuOpenAnimListener(NewAppMenuView menu) {
		this.menu = menu;
	}
	@Override
	public void onAnimationUpdate(float progress) {
		menu.setScaleX(progress);
		menu.setScaleY(progress);
		menu.markTransformDirty();
		menu.invalidate();
		menu.launcher.getMask().setDimAlpha(progress);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		menu.setVisibility(0);
		menu.launcher.showMask();
	}

	/**
	 * Clears opened here as well; the menu uses it only as a guard while an animation runs.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		menu.opened = false;
		menu.launcher.getLauncher().addReadyCheck(menu.backListener);
	}
	@Override
	public void onAnimationCancel(Animation animation) {
		menu.opened = false;
	}
	
}
