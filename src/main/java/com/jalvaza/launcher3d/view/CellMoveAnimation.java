/*
 * Animation listener that moves one grid child from a start pixel position to an end one and
 * converts the position to world units on each update.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.view.dock.GridCell;
import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

class CellMoveAnimation extends AnimationAdapter{
	final AppGridView grid;
	final GridCell cell;
	final int startX;
	final int endX;
	final int startY;
	final int endY;
	final GLView child;

CellMoveAnimation(AppGridView grid,GridCell cell,int startX,int endX,int startY,int endY,GLView child) {
		this.grid = grid;
		this.cell = cell;
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
		this.child = child;
	}

	/**
	 * Interpolates linearly and truncates to whole pixels: start 0, end 100 and progress 0.25 give
	 * 25. The cell's x and y follow the shown position the whole time.
	 */
	@Override
	public void onAnimationUpdate(float progress) {
		cell.x = startX + (int)((endX - startX) * progress);
		cell.y = startY + (int)((endY - startY) * progress);
		child.setLocalPosition(MeasureSpec.toWorldUnits(cell.x), MeasureSpec.toWorldUnits(cell.y), 0);
}
}
