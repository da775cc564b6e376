/*
 * Layout params for DockFace children, carrying each child's animation start, target and current
 * position; the copy constructor keeps only width, height and depth, so positions begin at zero.
 */
package com.jalvaza.launcher3d.view.dock;

import com.jalvaza.opengles2.ui.LayoutParams;

class DockFaceParams extends LayoutParams {
	int cellIndex;
	float startX, startY;
	float targetX, targetY;
	float currentX, currentY;

	public DockFaceParams(int width, int height) {
		super(width, height);
	}

	public DockFaceParams(LayoutParams params) {
		super(params.width, params.height, params.depth);
	}
}
