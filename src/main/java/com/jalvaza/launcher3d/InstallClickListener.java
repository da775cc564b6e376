/*
 * On any click, asks the launcher UI to handle back, whatever view was clicked.
 */
package com.jalvaza.launcher3d;

import android.view.View;

class InstallClickListener implements View.OnClickListener {
	final Launcher launcher;
	
	InstallClickListener(Launcher launcher) {
		this.launcher = launcher;
	}	@Override
	public void onClick(View paramView) {
		launcher.launcherUi.handleBack();
	}
}
