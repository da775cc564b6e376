/*
 * Visitor that clears the selected state of every visited view and makes it clickable, returning
 * false so the walk continues.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.opengles2.ui.GLView;

class ItemDeselectVisitor implements SpriteFilter {

	final Workspace workspace;

	ItemDeselectVisitor(Workspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public boolean accept(GLView view) {
		view.onSelectedChanged(false);
		view.setClickable();
		return false;
	}
}
