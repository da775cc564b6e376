/*
 * Runnable that highlights the given item in the owner only when the host reports the launcher's
 * own package name as current.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.opengles2.ui.GLView;

class RemovePackageTask implements Runnable {

	final PreviewDock owner;
	final GLView item;
	
	RemovePackageTask(PreviewDock p, GLView view) {
		owner = p;
		item = view;
	}
	
	@Override
	public void run() {
		String pkg = owner.host.getLauncher().getPackageName();
		if (owner.host.isCurrentPackage(pkg)) {
			owner.highlightChild(item);
		}
	}
	
}
