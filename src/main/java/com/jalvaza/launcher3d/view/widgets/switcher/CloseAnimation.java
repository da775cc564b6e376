/*
 * Closes a MoreSwitcher: each frame slides it back toward zero and fades its items and the
 * switcher highlight. At the end it hides the panel, drops its ready check, marks the menu closed,
 * re-enables touch and refreshes the data item.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class CloseAnimation extends AnimationAdapter {
	final MoreSwitcher owner;

	final float distance;
	final boolean opening;

	CloseAnimation(MoreSwitcher owner, float distance, boolean opening) {
		this.owner = owner;
		this.distance = distance;
		this.opening = opening;
	}

	@Override
	public void onAnimationUpdate(float factor) {
		// As factor goes from 0 to 1 the offset shrinks from distance to 0; distance 0.9 at factor
		// 0.5 gives 0.45.
		owner.setTranslateY(distance * (1 - factor));

		owner.setItemAlpha(1 - factor);
		owner.switcher.animateHighlight(1 - factor, opening);

		owner.markTransformDirty();
		owner.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.animating = false;
		owner.setVisibility(2);
		owner.launcher.getLauncher().removeReadyCheck((ReadyCheck) owner);
		owner.launcher.setWidgetMenuOpen(false);
		owner.launcher.setTouchEnabled(true);
		DataSwitchItem mobileFlow = (DataSwitchItem) owner.switcher
				.findViewByTag(5000);
		if (mobileFlow != null) {
			mobileFlow.refreshState();
			owner.invalidate();
		}
	}
}
