/*
 * Contract for a region that takes part in a drag: start, move, end and drop callbacks, plus
 * emptiness, bounds, drop permission and findTarget to choose the handler for an item.
 */
package com.jalvaza.launcher3d.controller;

import com.kusoman.math.BoundingBox;

public interface DragItemHandler {
	void onDragStart(DragItem dragItem);
	void onDragMove(DragItem dragItem);
	void onDragEnd(DragItem dragItem);
	void onDragDrop(DragItem dragItem);
	
	boolean isEmpty();
	DragItemHandler findTarget(DragItem dragItem);
	BoundingBox getBounds();
	boolean canDrop(DragItem dragItem);
}
