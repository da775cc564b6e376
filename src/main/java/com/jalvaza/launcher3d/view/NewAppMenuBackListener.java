/*
 * Back-key check registered while the menu is open: when polled, it starts the close animation
 * with a runnable that cancels the drag, and reports ready.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ReadyCheck;

class NewAppMenuBackListener implements ReadyCheck {
	final NewAppMenuView view;
	NewAppMenuBackListener(NewAppMenuView view) {
		this.view = view;
	}
	@Override
	public boolean isReady() {
		view.close(new MenuDismissRunnable(this));
		return true;
	}
}
