/*
 * Layout parameter type for folder children, created with a column and a row.
 */
package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.launcher3d.view.dock.GridCell;

public class CellPosition extends GridCell {
	public CellPosition(int x, int y) {
		super(x, y);
	}
}
