package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;

/**
 * Cull checker used for its side effect: while the drag layer is active it moves that layer to
 * where the camera ray meets the z plane.
 */
class DragMoveListener implements CullChecker {

	final DragView owner;
	DragMoveListener(DragView owner){
		this.owner=owner;
	}
	@Override
	public boolean accept(GLView view) {
		if(owner.owner.getDragLayer().isActive()){
			float radius2 = owner.getRoot().getRenderEngine().getCamera().getIntersectZPlaneX();
			float radius3 = owner.getRoot().getRenderEngine().getCamera().getIntersectZPlaneY();
			owner.owner.prepareDrag();
			owner.owner.getDragLayer().moveTo(radius2, radius3, 0);
		}
		// Always false, so accept never reports the view as accepted.
		return false;
	}
}
