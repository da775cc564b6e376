/*
 * Moves the owning DragView to where the pick ray meets the z plane, but only while its owner's
 * workspace view is active. It requests a redraw before moving and always returns false.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;

class DragMoveListener implements CullChecker {

	final DragView owner;
	DragMoveListener(DragView owner){
		this.owner=owner;
	}
	@Override
	public boolean onLongClick(GLView view) {
		if(owner.owner.getWorkspaceView().isActive()){
			float radius2 = owner.getRoot().getRenderEngine().getPickRay().getIntersectZPlaneX();
			float radius3 = owner.getRoot().getRenderEngine().getPickRay().getIntersectZPlaneY();
			owner.owner.requestRedraw();
			owner.applyOffset(radius2, radius3, 0);
		}
		return false;
	}
}
