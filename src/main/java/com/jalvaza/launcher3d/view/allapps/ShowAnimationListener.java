/*
 * Drives the box's closing from startProgress, the progress it had when the close began. At the
 * end it gives the desktop back its scrolling, touches, dock and wallpaper, and unregisters
 * readyCheck.
 */
package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class ShowAnimationListener implements AnimationListener {
	final HiddenAppsLayout layout;
	final float startProgress;

	ShowAnimationListener(HiddenAppsLayout layout, float startProgress) {
		this.layout = layout;
		this.startProgress = startProgress;
	}

	@Override
	public void onAnimationUpdate(float progress) {
		layout.progress = progress;
		// Scale is (1 - startProgress)(1 - p): after a full open (start 0) it shrinks from 1 to 0,
		// and from a start of 0.4 it runs from 0.6 down to 0.
		layout.animateProgress(startProgress + (1f - startProgress) * progress);
		layout.getLayer().getPageIndicator().setDotsProgress(progress);
		layout.getLayer().getScreenLayout().setFadeProgress(1f - progress);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		layout.setPivotX(layout.getLayer().getWidthPx() * 0.5f);
		layout.setPivotY(0);
		layout.setVisibility(0);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.getLayer().getScreenLayout().setVisibility(0);
		layout.getLayer().getPageIndicator().setVisibility(0);
		layout.getLayer().getScreenLayout().setScrollEnabled(true);
		// The desktop takes touches again, and the dock shows again: HideAnimationListener turned the touches off once
		// the box had opened, and the box's opening hid the dock.
		layout.getLayer().getScreenLayout().setTouchEnabled(true);
		layout.getLayer().getDockSpace().applyScrollProgress(1f);
		layout.setVisibility(2);
		LauncherUtils.showWallpaperInfoIfNeeded(layout.getLayer().getLauncher());
		// Removing readyCheck keeps later launcher checks from starting another close.
		layout.getLayer().getLauncher().removeReadyCheck(layout.readyCheck);
		layout.getLayer().getLauncher().refreshWorkspace();
	}

	@Override
	public void onAnimationCancel(Animation animation) {
	}
}
