/*
 * Visitor that marks every visited view selected and makes all views except the given folder view
 * unclickable.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.ui.GLView;

class FolderItemVisitor implements SpriteFilter {
	final Workspace workspace;
	final FolderView2 folderView;

	FolderItemVisitor(Workspace workspace, FolderView2 folderView) {
		this.workspace = workspace;
		this.folderView = folderView;
	}
	
	@Override
	public boolean accept(GLView view) {
		view.onSelectedChanged(true);
		if (view != folderView) {
			view.setNotClickable();
		}
		// Returning false keeps VisitAllItemsTask walking every item on every screen.
		return false;
	}
}
