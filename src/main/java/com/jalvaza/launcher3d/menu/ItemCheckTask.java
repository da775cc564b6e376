package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.view.IconLabelView;
import com.jalvaza.opengles2.ui.GLView;

class ItemCheckTask implements Runnable {

	final PreviewDock owner;
	final IconLabelView view;
	final GLView item;
	
	ItemCheckTask(PreviewDock p, IconLabelView v, GLView item) {
		owner = p;
		view = v;
		this.item = item;
	}
	
	@Override
	public void run() {
		// The tag can be a package name or a NamePair (theme file), and each is matched differently.
		// Any other tag type leaves the item unhighlighted.
		Object tag = view.getUserData();
			
		if (tag instanceof String) {
			String pkg = (String) tag;
			if (owner.host.isCurrentPackage(pkg)) {
				owner.highlightChild(item);
			}
		} else if (tag instanceof NamePair) {
			NamePair s = (NamePair) tag;
			if (owner.host.isCurrentTarget(s.first)) {
				owner.highlightChild(item);
			}
		}
	}
}
