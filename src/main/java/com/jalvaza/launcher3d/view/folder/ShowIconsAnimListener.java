/*
 * An animation listener that makes every label in a container visible at zero alpha when the
 * animation starts. On each update it sets every label's alpha to the progress value and
 * invalidates the container.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class ShowIconsAnimListener extends AnimationAdapter {
	final IconContainer container;

	ShowIconsAnimListener(IconContainer container) {
		super();
		this.container = container;
	}

	public void onAnimationUpdate(float progress) {
		for (int i = 0, count = container.childCount; i < count; i++) {
			AppIcon item = (AppIcon) container.getItem(i);
			item.setLabelAlpha(progress);
		}

		container.invalidate();
	}

	public void onAnimationStart(Animation animation) {
		for (int i = 0, count = container.childCount; i < count; i++) {
			AppIcon item = (AppIcon) container.getItem(i);
			item.setLabelVisible(true);
			// Resetting to 0 makes the fade begin from transparent, whatever alpha the labels had
			// before.
			item.setLabelAlpha(0.0f);
		}
	}
}
