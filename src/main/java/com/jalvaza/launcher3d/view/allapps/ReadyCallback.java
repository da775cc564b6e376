/*
 * Each isReady call starts the box's close through onReady and reports ready.
 */
package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.launcher3d.ReadyCheck;

class ReadyCallback implements ReadyCheck {
	final HiddenAppsLayout layout;

	ReadyCallback(HiddenAppsLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean isReady() {
		layout.onReady();
		return true;
	}
}
