/*
 * Posted after a menu entry is tapped. It closes the menu and passes itself, holding the tapped
 * entry, to an IconActionRunnable that runs once the close animation ends.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

class PostOpenRunnable implements Runnable {
	final NewAppMenuView owner;
	final GLView action;
	PostOpenRunnable(NewAppMenuView menu,GLView child) {
		this.owner = menu;
		this.action = child;
	}
	@Override
	public void run() {
		owner.close(new IconActionRunnable(this));
	}
}
