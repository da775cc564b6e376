/*
 * Layout parameter for one folder page; FolderPagedView.onScrollStop builds it from a column and
 * row.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.view.dock.GridCell;

public class FolderCell extends GridCell {

	public FolderCell(int x, int y) {
		super(x, y);
	}
}
