/*
 * Fades every dot of a PageIndicator from fully shown to 0 as progress goes from 0 to 1, then sets
 * the indicator's visibility to 2 when finished.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class PageIndicatorHideAnim extends AnimationAdapter {
	PageIndicatorHideAnim(PageIndicator indicator) {
		this.indicator = indicator;
	}

	final PageIndicator indicator;

	@Override
	public void onAnimationUpdate(float progress) {
		indicator.setDotsProgress(1 - progress);
		indicator.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		indicator.setVisibility(2);
	}
}
