/*
 * Lays children out as a paged grid. Each child gets a GridCell whose column and row come from its
 * index, through newCell or updateCellPositions. onMeasure takes the cell size from the first
 * child, spreads the spare space into gaps and widens itself to pageCount pages. layoutItems then
 * places every cell with one of GridCell's three methods. While paging is enabled, the scroll
 * callbacks change child visibility by row range. setGrid must run before children are added,
 * because newCell divides by columnCount.
 */
package com.jalvaza.launcher3d.view.dock;

import com.jalvaza.launcher3d.view.PagedView;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class GridView2 extends PagedView{
	protected int columnCount;

	protected int rowCount;

	/** Gap between cells */
	protected int cellGapX, cellGapY;

	/** Cell dimensions */
	protected int cellWidth, cellHeight;

	/** Last known viewport dimensions */
	protected float viewWidth, viewHeight;

	/**
	 * When false, the first children get row rowCount - 1 and later ones count down.
	 */
	protected boolean topDown;

	/**
	 * Cells per page, rows * columns, as set by setGrid.
	 */
	public int pageSize2;

	/**
	 * Stays 1 until updatePageCount runs; onMeasure multiplies the width by it when pageWrap is
	 * on.
	 */
	protected int pageCount = 1;

	public GridView2() {
		this(4, 4);
	}

	public GridView2(int rows, int columns) {
		super("GridView");
		setPressOnTouch(true);
		setGrid(rows, columns);
	}

	protected GridCell newCell() {
		// childCount picks the next free slot: with 4 columns and childCount 6, the column is 2
		// and the row is 1, or rowCount - 2 when not topDown.
		int col = childCount % columnCount;
		int row = topDown ? childCount / columnCount: rowCount - 1 - (childCount / columnCount);
		return new GridCell(col, row);
	}

	/**
	 * Recomputes the column and row of every child from its index.
	 */
	public void updateCellPositions() {
		int count = getCount();
		// Uses the same formula as newCell but with the list index, so after a removal the cells
		// close up in index order.
		for (int i = 0; i < count; i++) {
			GridCell cell = (GridCell) getItem(i).getLayoutParams();
			int col = i % columnCount;
			int row = topDown ? i / columnCount: rowCount - 1 - (i / columnCount);
			cell.column = col;
			cell.row = row;
		}
		requestRedraw();
	}

	public int getColumnCount() {
		return columnCount;
	}

	public float getViewWidth() {
		return viewWidth;
	}

    public int getPageSize() {
        return pageSize2;
    }

	protected boolean pageWrap = true;

	private boolean autoArrange;

	protected boolean pagingEnabled;

	protected boolean scrollEnabled;

	/** Shows only the current page's children while paging. */
	public void setClipChildren(boolean clip) {
		this.pagingEnabled = clip;
	}
	
	@Override
	protected void onScrollProgress(float offset) {
		
		
		if (pagingEnabled) {
			showPage(Math.abs(offset), false);
		}

		if (scrollEnabled) {
			// Moves the whole grid left by offset view widths.
			setTranslateX(-viewWidth * offset);
		}
	}

	protected int lastPage;

	protected void showPage(float page, boolean animate) {
		// The loop is skipped while the page is unchanged unless animate is set. onScrollStart
		// sets lastPage to -1 so the next call runs.
		if (lastPage != getPage() || animate) {
			lastPage = getPage();
			// page is truncated to an int before it is scaled by rowCount.
			int firstRow = (int) page * rowCount;
			int lastRow = (1 + (int) page + 1) * rowCount;
			int count = getCount();
			for (int i = 0; i < count; i++) {
				GLView child = getItem(i);
				GridCell cell = (GridCell) child.getLayoutParams();
				if (cell.row >= firstRow && cell.row < lastRow) {
					child.setVisibility(0);
				} else {
					child.setVisibility(1);
				}
			}
		}
	}

	@Override
	protected boolean isValidLayoutParams(LayoutParams lp) {
		return lp instanceof GridCell;
	}

	@Override
	protected LayoutParams createDefaultLayoutParams() {
		return newCell();
	}

	@Override
	protected LayoutParams resolveLayoutParams(LayoutParams lp) {
		// The given params are dropped and a fresh cell for the next slot is returned.
		return newCell();
	}

	protected void updatePage(float page) {
		showPage(Math.abs(page), false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int sizeSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		int sceen = MeasureSpec.getSize(sizeSpec);
		if (getCount() > 0) {
			GLView child = getItem(0);
			// Every cell takes this first child's measured size.
			measureChild(child, widthSpec, heightSpec, sizeSpec);

			int rowCount = this.rowCount;
			int colCount = this.columnCount;

			// get dimension of one cell
			cellWidth = child.getMeasuredWidth();
			cellHeight = child.getMeasuredHeight();

			// calculate gaps between cells
			int slackX = width - marginLeft - marginRight - colCount
					* cellWidth;
			int slackY = height - marginTop - marginBottom - rowCount
					* cellHeight;
			// The spare space is split over colCount - 1 gaps, and one column or row gets none,
			// which also avoids dividing by zero. For example, width 480, no margins and 4 columns
			// of 100 leave 80 spare, giving a gap of 26 after integer division.
			cellGapX = colCount == 1 ? 0: slackX / (colCount - 1);
			cellGapY = rowCount == 1 ? 0: slackY / (rowCount - 1);

			layoutChildren(widthSpec, heightSpec, sizeSpec);
		}
		// Stored in world units; layoutItems converts viewWidth back to pixels as the page width.
		viewWidth = MeasureSpec.toWorldUnits(width);
		viewHeight = MeasureSpec.toWorldUnits(height);
		setMeasuredSize(pageWrap ? pageCount*width : width, height, sceen);
	}

	@Override
	protected void onScrollEnd() {
		if (pagingEnabled) {
			// Unlike showPage, this range covers exactly one page of rows.
			int firstRow = getPage() * rowCount;
			int lastRow = (getPage() + 1) * rowCount;
			int count = getCount();
			for (int i = 0; i < count; i++) {
				GLView child = getItem(i);
				GridCell cell = (GridCell) child.getLayoutParams();
				if (cell.row >= firstRow && cell.row < lastRow) {
					child.setVisibility(0);
				} else {
					child.setVisibility(2);
				}
			}
		}
	}

    public void showPageRange(int start, int end) {
        // These bounds compare child indexes, not rows.
        int offset = start * pageSize2;
        int length = pageSize2 * end;
        int count = childCount;
        for (int i = 0; i < count; i++) {
            if (i >= offset && i < offset + length) {
                getItem(i).setVisibility(0);
            } else {
                getItem(i).setVisibility(2);
            }
        }
    }

	public void setGrid(int rows, int columns) {
		this.rowCount = rows;
		this.columnCount = columns;
		// Existing cells keep their old column and row until updateCellPositions runs.
		pageSize2 = rows * columns;
		requestRedraw();
	}
	
	@Override
    protected void onRelayout() {
        layoutItems(true);
    }
	
	protected void layoutItems(boolean animate) {
		int count = getCount();
		if (count == 0) {
			return;
		}

		// Page width in pixels, used to shift cells onto later pages.
		int overlap = MeasureSpec.toPixels(viewWidth);

		int page = 0;
		int pageSize = pageSize2;
		int rowCount = this.rowCount;
		int columnCount = this.columnCount;
		int left = marginLeft;
		int bottom = marginBottom;
		int cellWidth = this.cellWidth;
		int cellHeight = this.cellHeight;
		for (int i = 0; i < count; i++) {

			// Only placeCellInRow uses this index-based page; placeCellReversed derives the page
			// from the row.
			page = i / pageSize;
			GLView child = getItem(i);
			GridCell cell = (GridCell) child.getLayoutParams();

			// topDown with pageWrap takes the page from the row, topDown alone folds every row
			// onto one page, and otherwise rows count up from the bottom with the page taken from
			// the index.
			if (topDown) {
				if (pageWrap) {
					cell.placeCellReversed(cellWidth, cellHeight, cellGapX,
							cellGapY, rowCount, overlap, left,
							bottom);
				} else {
					cell.placeCell(cellWidth, cellHeight, cellGapX, cellGapY, rowCount, left, bottom);
				}
			} else {
				cell.placeCellInRow(cellWidth, cellHeight, cellGapX, cellGapY,
						page, overlap, left, bottom);
			}

			// Without animate, cell.x and cell.y are updated but the child is not moved.
			if (animate) {
				child.setLocalPosition(MeasureSpec.toWorldUnits(cell.x), MeasureSpec.toWorldUnits(cell.y), 0);
			}
		}
	}
	
	/**
	 * With auto-arrange on, every page count update puts the children back in index order.
	 */
	public void setAutoArrange(boolean autoArrange) {
		this.autoArrange = autoArrange;
	}

	public void updatePageCount() {
		if (autoArrange) {
			updateCellPositions();
		}
		// Ceiling division: 9 children at 8 per page gives 2, and 0 children gives 1 because -1 /
		// 8 truncates to 0.
		pageCount = (getCount() - 1) / getPageSize() + 1;
	}
	
	public void setPageWrap(boolean pageWrap) {
		this.pageWrap = pageWrap;
	}
	
	@Override
	public int getPageCount() {
		return pageCount;
	}
	
	public void setTopDown(boolean topDown) {
		this.topDown = topDown;
	}
	
	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}
	
	@Override
	protected void onScrollStart() {
		// super.onScrollStart runs only while paging is enabled.
		if (pagingEnabled) {
			super.onScrollStart();
			lastPage = -1;
		}
	}
}
