/*
 * Pairs a grid child with the centre point that onScrollStop records for it.
 */
package com.jalvaza.launcher3d.view;

class ChildSlot {
	float x;
	float y;
	DraggableItem child;
}
