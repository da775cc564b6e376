/*
 * Back-key check that starts the menu's collapse through onPause and always reports the key as
 * handled.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ReadyCheck;

class BackKeyHandler implements ReadyCheck {

	final ButtonMenuView menu;

	BackKeyHandler(ButtonMenuView menu) {
		this.menu = menu;
	}

	@Override
	public boolean isReady() {
		menu.onPause();
		return true;
	}

}
