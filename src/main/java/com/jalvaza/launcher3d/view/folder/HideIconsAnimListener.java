/*
 * An animation listener that fades out every label in a container as progress goes from 0 to 1,
 * then hides the labels when the animation ends.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class HideIconsAnimListener extends AnimationAdapter {
	final IconContainer container;

	HideIconsAnimListener(IconContainer container) {
		super();
		this.container = container;
	}

	public void onAnimationUpdate(float progress) {
		for (int i = 0, count = container.childCount; i < count; i++) {
			// Every child must be an AppIcon, or the cast throws.
			AppIcon item = (AppIcon) container.getItem(i);
			// Alpha is 1 minus progress; a progress of 0.25 leaves 0.75.
			item.setLabelAlpha(1.0f - progress);
		}

		container.invalidate();
	}

	public void onAnimationEnd(Animation animation) {
		for (int i = 0, count = container.childCount; i < count; i++) {
			((AppIcon) container.getItem(i)).setLabelVisible(false);
		}
	}

}
