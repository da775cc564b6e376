/*
 * Animates the menu collapse. Each update fades the workspace mask from full dim to none and
 * slides and fades the buttons one after another. The end restores the mask, removes the
 * background overlay, hides the menu, runs the optional end action and then removes the back-key
 * check.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class MenuAnimationListener implements AnimationListener {
	final ButtonMenuView menu;
	final int count;
	final float step;
	final float start;
	final float target;
	final Runnable endAction;

	MenuAnimationListener(ButtonMenuView menu, int count, float step,
			float start, float target, Runnable endAction) {
		this.menu = menu;
		this.count = count;
		this.step = step;
		this.start = start;
		this.target = target;
		this.endAction = endAction;
	}

	@Override
	public void onAnimationUpdate(float change) {
		menu.launcher.getMask().setDimAlpha(1.0f - change);

		for (int i = 0; i < count; i++) {
			MenuButton view = (MenuButton) menu.getItem(i);

			float offset;
			// The buttons are staggered by step. With 3 buttons (step 1/3), at change 0.25 button
			// 0 has offset 0.5 and button 1 has 0. At 0.75, button 0 has 1, button 1 has
			// (0.75-0.333)*2, about 0.83, and button 2 has (0.75-0.667)*3, about 0.25.
			if (change <= 0.5) {
				offset = Math.max(0, change - i * step) * 2f;
			} else {
				if (change > 0.5f + i * step) {
					offset = 1;
				} else {
					if ((change - i * step) > 0) {
						offset = (change - i * step) * (i + 1);
					} else {
						offset = 0;
					}
				}
			}

			if (offset > 1f) {
				offset = 1f;
			} else if (offset < 0) {
				offset = 0;
			}

			// Offset 0 keeps the button at start. Offset 1 moves it to target, or to -target when
			// start is negative.
			if (start < 0) {
				view.setTranslateX(-target + (start + target) * (1 - offset));
			} else {
				view.setTranslateX(target + (start - target) * (1 - offset));
			}
			view.setAlpha11(1 - offset);
			view.markTransformDirty();
		}

		menu.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation p1) {
		menu.launcher.refreshMask();
		menu.launcher.removeOverlay(menu.backgroundView);
		menu.animating = false;

		menu.setVisibility(2);
		if (endAction != null) {
			endAction.run();
		}

		// The check is removed after the end action has run.
		menu.launcher.getLauncher().removeReadyCheck(menu.backHandler);
	}

	@Override
	public void onAnimationCancel(Animation p1) {
	}
}
