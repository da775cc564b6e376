/*
 * A GridCell whose two superclass arguments are both zero.
 */
package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.launcher3d.view.dock.GridCell;

public class AllAppsCell extends GridCell {

	protected AllAppsCell() {
		super(0, 0);
	}
}
