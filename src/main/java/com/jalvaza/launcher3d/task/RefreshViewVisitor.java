/*
 * Sprite filter passed over GL views. For each CalendarWidgetView it starts the countdown, and it
 * returns false for every sprite, so that call is its only effect.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.launcher3d.widget.CalendarWidgetView;
import com.jalvaza.opengles2.ui.GLView;

class RefreshViewVisitor implements SpriteFilter {
	final DayActiveTask task;

	RefreshViewVisitor(DayActiveTask task) {
		this.task = task;
	}

	@Override
	public boolean accept(GLView sprite) {
		if (sprite instanceof CalendarWidgetView) {
			((CalendarWidgetView) sprite).startCountdown();
		}
		return false;
	}
}
