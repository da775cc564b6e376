/*
 * Forwards long clicks on folder children to the owner's folder to start a drag, always reporting
 * the click handled.
 */
package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;

class HiddenItemsClickListener implements CullChecker {
	final Folder folder;
	HiddenItemsClickListener(Folder folder){
		this.folder = folder;
	}
	
	@Override
	public boolean onLongClick(GLView v) {
		folder.owner.getFolder().onLongClick(v);
		return true;
	}

}
