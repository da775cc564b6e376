/*
 * Slides the first count grid children from their current cells to the targets that animateToGrid
 * stored in spanX and spanY. Each update interpolates in pixels and places the children relative
 * to the start translation. The end step makes the targets the new cells and clears the grid's
 * animating flag.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

/**
 * 移动网格中的子控件到设置的位置
 * 
 * 
 */
class GridMoveAnimation extends AnimationAdapter {

	final int count;
	final float startX;
	final float startY;
	final PageGridLayout owner;

	GridMoveAnimation(PageGridLayout owner, int count, float startX,
			float startY) {
		this.owner = owner;
		this.count = count;
		this.startX = startX;
		this.startY = startY;
	}

	@Override
	public void onAnimationUpdate(float value) {
		for (int i = 0; i < count; i++) {

			GLView child = owner.getItem(i);
			GridCell cell = (GridCell) child.getLayoutParams();

			// The step is truncated and linear: cellX 0, spanX 100 and value 0.5 give 50 pixels
			// before conversion to world units.
			float cellX = startX
					+ MeasureSpec.toWorldUnits(cell.cellX
							+ (int) ((cell.spanX - cell.cellX) * value));
			float cellY = startY
					+ MeasureSpec.toWorldUnits(cell.cellY
							+ (int) ((cell.spanY - cell.cellY) * value));
			child.setLocalPosition(cellX, cellY, 0);
		}
		owner.getRoot().requestRender();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		for (int i = 0; i < count; i++) {
			GLView child = owner.getItem(i);
			GridCell cell = (GridCell) child.getLayoutParams();
			cell.cellX = cell.spanX;
			cell.cellY = cell.spanY;

			float cellX = startX + MeasureSpec.toWorldUnits(cell.spanX);
			float cellY = startY + MeasureSpec.toWorldUnits(cell.spanY);
			child.setLocalPosition(cellX, cellY, 0);

		}
		// This lets onRelayout and animateSwap run again.
		owner.animating = false;
	}
}
