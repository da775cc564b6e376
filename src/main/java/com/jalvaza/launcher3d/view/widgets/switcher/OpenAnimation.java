/*
 * Opens a MoreSwitcher: as factor rises it slides the panel out to the full distance, grows the
 * switcher highlight and fades the items in. At the end it clears the animating flag, registers
 * the panel as a ready check and marks the widget menu open.
 */
package com.jalvaza.launcher3d.view.widgets.switcher;

import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class OpenAnimation extends AnimationAdapter {
	final MoreSwitcher owner;
	final float distance;
	final boolean opening;

	OpenAnimation(MoreSwitcher owner, float distance, boolean opening) {
		this.owner = owner;
		this.distance = distance;
		this.opening = opening;
	}

	@Override
	public void onAnimationUpdate(float factor) {

		owner.setTranslateY(distance * factor);
		owner.switcher.animateHighlight(factor, opening);
		owner.setItemAlpha(factor);

		owner.markTransformDirty();
		owner.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		owner.animating = false;
		owner.launcher.getLauncher().addReadyCheck((ReadyCheck) owner);
		owner.launcher.setWidgetMenuOpen(true);
	}

}
