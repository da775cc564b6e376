/*
 * Sets the PageIndicator's visibility to 0 as soon as the animation starts, then fades every dot
 * in from 0 to fully shown as progress rises.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class PageIndicatorShowAnim extends AnimationAdapter {
	PageIndicatorShowAnim(PageIndicator indicator) {
		this.indicator = indicator;
	}

	final PageIndicator indicator;

	@Override
	public void onAnimationUpdate(float progress) {
		indicator.setDotsProgress(progress);
		indicator.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		indicator.setVisibility(0);
	}
}
