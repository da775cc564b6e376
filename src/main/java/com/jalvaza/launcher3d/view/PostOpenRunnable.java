package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

class PostOpenRunnable implements Runnable {
	final NewAppMenuView menu;
	final GLView child;
	PostOpenRunnable(NewAppMenuView menu,GLView child) {
		this.menu = menu;
		this.child = child;
	}
	@Override
	public void run() {
		// Closes the menu first; IconActionRunnable runs after the close animation ends.
		menu.close(new IconActionRunnable(this));
	}
}
