/*
 * Click listener that sends every click to the launcher UI's back handling, whatever view fired
 * it.
 */
package com.jalvaza.launcher3d;

import android.view.View;

class SlotClickListener implements View.OnClickListener {
	final Launcher launcher;
	
	SlotClickListener(Launcher launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void onClick(View paramView) {
		launcher.launcherUi.handleBack();
	}
}
