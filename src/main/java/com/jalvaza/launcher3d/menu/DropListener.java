/*
 * Click handler that applies the clicked view's tag2 as the desktop effect in the workspace
 * selector, saves it to LauncherPrefs and highlights that view in the owner.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;

class DropListener implements StateListener {

	final PreviewDock owner;
	
	DropListener(PreviewDock p) {
		owner = p;
	}
	
	@Override
	public void onClick(GLView target) {
		owner.launcher.getWorkspace().getScreenManager().getSelector().select(target.getTag2());
		LauncherPrefs.setLauncherDesktopEffect(owner.launcher, target.getTag2());
		owner.highlightItem(target);
	}
}
