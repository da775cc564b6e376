/*
 * On click, reads the pick ray's hit on the z plane and takes its offset from the clicked view's
 * left and top; a view without a root is ignored.
 */
package com.jalvaza.launcher3d.widget;

import com.jalvaza.opengles2.ui.GLRoot;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;

/**
 * 设置当前view的偏移（相对于z平面）
 */
public class ZPlaneOffsetListener implements StateListener{

	@Override
	public void onClick(GLView view) {
		GLRoot root = view.getRoot();
		if(root!=null){
			float viewX = view.getLeft();
			float viewY = view.getTop();
			float iz = root.getRenderEngine().getPickRay().getIntersectZPlaneX();
			float iy = root.getRenderEngine().getPickRay().getIntersectZPlaneY();
			// Offsets are in scene units: a hit at x 120 on a view whose left is 100 gives xoffset
			// 20.
			float xoffset = iz - viewX;
			float yoffset = iy - viewY;
		}
	}

}
