/*
 * Snap point for the drag guides: a position plus the item highlighted near it.
 */
package com.jalvaza.launcher3d.view;

class SnapTarget {
	private SnapTarget() {
	}

	float x;
	float y;
	DraggableItem view;
}
