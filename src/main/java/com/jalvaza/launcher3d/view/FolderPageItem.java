/*
 * Layout parameters holding an item's grid column, row and spans. layoutInFolder turns them into a
 * pixel size and a position on the right page of a FolderPageView.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.LayoutParams;

public class FolderPageItem extends LayoutParams {

	public int depth;

	public int column;
	public int row;
	public int columnSpan;
	public int rowSpan;

	public int x;
	public int y;

	public FolderPageItem(int c, int r, int cs, int rs) {
		super(-1, -1);
		this.column = c;
		this.row = r;
		this.columnSpan = cs;
		this.rowSpan = rs;
	}

	/**
	 * The page is the index column + row × columns divided by cells per page. With 4×4 cells,
	 * column 1 and row 5 give 21/16 = page 1, drawn in row 1 and shifted by one folder width. A
	 * cell of 100 with a gap of 10 and span 2 is 210 wide before margins. y is the lower edge
	 * counted from the bottom, so for row 0, y + height equals the measured height minus topMargin
	 * and one vertical gap.
	 */
	public void layoutInFolder(FolderPageView folder, int cellWidth, int cellHeight, int hGap, int vGap) {
		int genderedx = columnSpan;
		int genderedy = rowSpan;
		int genderedcellX = this.column;
		int genderedcellY = this.row % folder.rows;
		int cellPage = (this.column + (this.row * folder.columns)) / (folder.rows * folder.columns);
		this.width = cellWidth * genderedx + (genderedx - 1) * hGap - leftMargin - rightMargin;
		this.height = cellHeight * genderedy + (genderedy - 1) * vGap - topMargin - bottomMargin;
		this.x = hGap + (cellWidth + hGap) * genderedcellX + leftMargin + folder.width * cellPage;
		this.y = folder.getMeasuredHeight() - topMargin - vGap - (cellHeight + vGap) * genderedcellY - this.height;
		this.depth = 0;
	}

}
