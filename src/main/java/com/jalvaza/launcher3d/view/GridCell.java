/*
 * Layout parameters for a grid child that add a cell position and a span on each axis.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.LayoutParams;

class GridCell extends LayoutParams {

	public int spanX;
	public int cellX;
	public int spanY;
	public int cellY;

	public GridCell(LayoutParams params) {
		super(params);
	}
}
