/*
 * Holds one grid child's column and row and turns them into a pixel x, y. GridView2 picks one of
 * the three placement methods for each layout pass. y counts up from paddingBottom, so each
 * formula decides where row 0 sits.
 */
package com.jalvaza.launcher3d.view.dock;

import com.jalvaza.opengles2.ui.LayoutParams;

public class GridCell extends LayoutParams {

	/** Cell column and row */
	public int column, row;

	/** Cell x and y (in pixels) */
	public int x, y;

	public GridCell(int column, int row) {
		super(-2, -2, -2);
		this.column = column;
		this.row = row;
	}

	public void placeCell(int cellWidth, int cellHeight, int cellGapX,
			int cellGapY, int rowCount, int paddingLeft, int paddingBottom) {
		x = column * (cellWidth + cellGapX) + paddingLeft;
		// 这里需要计算某行应该画在那个位置的变量,如应该是第三行，但是原来是在最下面,需要把它画在第二行
		rowCount -= 1;
		// With rowCount 4, row 1 gives (3 - 1) = 2 cell steps up, so row 0 lands highest. Row 5
		// wraps into row 1's slot.
		y = (rowCount - (row % (rowCount + 1)))
				* (cellHeight + cellGapY) + paddingBottom;
	}

	public void placeCellInRow(int cellWidth, int cellHeight, int cellGapX,
			int cellGapY, int page, int pageWidth, int paddingLeft,
			int paddingBottom) {
		x = column * (cellWidth + cellGapX) + paddingLeft + page * pageWidth;
		// Row 0 sits at the bottom, and the page shifts x by whole pageWidths.
		y = row * (cellHeight + cellGapY) + paddingBottom;
	}

	public void placeCellReversed(int cellWidth, int cellHeight, int cellGapX,
			int cellGapY, int rowCount, int pageWidth, int paddingLeft,
			int paddingBottom) {
		// row / rowCount uses the count before the decrement below, so rows 4 to 7 of a 4-row grid
		// move one pageWidth right.
		x = column * (cellWidth + cellGapX) + paddingLeft
				+ (row / rowCount * pageWidth);
		// 这里需要计算某行应该画在那个位置的变量,如应该是第三行，但是原来是在最下面,需要把它画在第二行
		rowCount -= 1;
		y = (rowCount - (row % (rowCount + 1)))
				* (cellHeight + cellGapY) + paddingBottom;
	}
}
