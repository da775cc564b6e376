/*
 * Lays out its children in a rows-by-columns grid of icon-sized cells, with the leftover space
 * spread as gaps between cells. onRelayout places the children at once and writes their cellX and
 * cellY, then recomputes the grid shape. A shape change goes through setGridSize and onPause to
 * animateToGrid, which writes targets into spanX and spanY and runs a GridMoveAnimation. The
 * animating flag is shared with GridMoveAnimation and SwapAnimation, which clear it when they end.
 * While it is set, relayouts and new swaps are skipped.
 */
package com.jalvaza.launcher3d.view;

import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.PickRay;

class PageGridLayout extends GLView {
	private int rows;
	private int columns;

	boolean animating;

	private boolean layoutPending;

	void clearPendingLayout() {
		layoutPending = false;
	}

	void fitToColumns(int columns) {
		computeGridSize(columns, true);
	}

	/**
	 * Picks the grid shape from the measured size and the item count. When width is at least
	 * height, it starts with one row and drops columns while cells are at least 1.5 times taller
	 * than wide. Otherwise it starts with one column and adds columns while cells are at least 1.2
	 * times wider than tall. Example: 800 by 600 with 4 items starts with cells of 200 by 600,
	 * then 3 columns give 2 rows of cells 266 by 300, which ends the loop.
	 */
	void computeGridSize(int columns, boolean onPause) {
		final int width = measuredWidth;
		final int height = measuredHeight;
		final boolean portrait = width >= height;
		final int count = getCount();

		int columnCount;
		int rowCount;

		int cellWidth;
		int cellHeight;

		if (portrait) {
			cellWidth = width / count;
			cellHeight = height / 1;
			columnCount = count;
			rowCount = 1;
			while (cellHeight >= cellWidth * 1.5f && rowCount > 0
					&& columnCount > 0) {
				columnCount--;
				rowCount = count / columnCount + (count % columnCount != 0 ? 1
						: 0);
				cellWidth = width / columnCount;
				cellHeight = height / rowCount;
			}
		} else {
			cellWidth = width / 1;
			cellHeight = height / count;
			columnCount = 1;
			rowCount = count;
			while (cellWidth >= cellHeight * 1.2f && rowCount > 0
					&& columnCount > 0) {
				columnCount++;
				rowCount = count / columnCount + (count % columnCount != 0 ? 1
						: 0);
				cellWidth = width / columnCount;
				cellHeight = height / rowCount;
			}

		}

		// Only a real change of shape reaches setGridSize, so an unchanged grid does not restart
		// the animation.
		if (rowCount != this.rows || columnCount != this.columns) {
			setGridSize(rowCount, columnCount, onPause);
		}
	}

	void setGridSize(int rows, int columns, boolean onPause) {
		this.rows = rows;
		this.columns = columns;

		// With true, onPause animates the children toward the new shape; with false, the shape is
		// only recorded.
		if (onPause) {
			onPause();
		}
	}

	/**
	 * Computes each child's target in pixels from the margins, with the gaps dividing the leftover
	 * width among columns - 1, at least 1. Child i goes to column i % columns, and the first items
	 * land in the highest row. Example: width 500 with no margins and 3 columns of size 100 leaves
	 * 200, so gapX is 100 and column 2 targets x 400.
	 */
	void animateToGrid(long duration) {

		int count = childCount;
		AnimationSet set;
		float x = getTranslationX();
		float y = getTranslationY();

		int size = Launcher.getIconSize();

		int columns = this.columns;
		int rows = this.rows;
		int totalWidth = measuredWidth - marginLeft - marginRight - columns
				* size;
		int totalHeight = measuredHeight - marginTop - marginBottom - rows
				* size;
		int gapX = totalWidth / Math.max(columns - 1, 1);
		int gapY = totalHeight / Math.max(rows - 1, 1);

		for (int i = 0; i < count; i++) {
			GLView child = (GLView) getItem(i);
			GridCell cell = (GridCell) child.getLayoutParams();

			int column = i % columns;
			int row = rows - i / columns - 1;

			cell.spanX = column * (size + gapX) + getMarginLeft();
			cell.spanY = getMarginBottom() + row * (size + gapY);
		}

		// The flag is set before queueing so that onRelayout cannot overwrite positions during the
		// animation.
		this.animating = true;
		this.layoutPending = false;
		set = new AnimationSet();
		set.setDuration(duration);
		set.setInterpolator(new AccelerateInterpolator());
		set.setListener(new GridMoveAnimation(this, count, x, y));
		getRoot().getRenderEngine().addRenderTask(set);
	}

	void animateSwap(GLView a, GLView b) {
		// Does nothing while another grid animation runs or if either view is null.
		if (animating || a == null || b == null)
			return;
		
		animating = true;
		
		GridCell ca = (GridCell) a.getLayoutParams();
		GridCell cb = (GridCell) b.getLayoutParams();

		int aax = ca.cellX;
		int aay = ca.cellY;
		int bbx = cb.cellX;
		int bby = cb.cellY;

		AnimationSet set;
		float x = getTranslationX();
		float y = getTranslationY();

		set = new AnimationSet();
		set.setDuration(150000000L);
		set.setInterpolator(new AccelerateInterpolator());
		set.setListener(new SwapAnimation(this, ca, aax, bbx, aay, bby, cb, a,
				x, y, b));
		postRenderCommand(set);

	}

	@Override
	protected boolean isValidLayoutParams(LayoutParams lp) {
		return lp instanceof GridCell;
	}

	@Override
	protected boolean consumeTouch(MotionEvent event) {
		return true;
	}

	/**
	 * Returns the first child, in child order, whose hit test passes, or null when nothing is hit.
	 * App icons test only their icon layer, and folders use their own pick.
	 */
	public GLView pickChild(PickRay ray) {
		GLView current;
		boolean result;
		final int count = childCount;
		for (int i = 0; i < count; i++) {
			current = getItem(i);
			if (current instanceof AppIcon) {
				result = ((AppIcon) current).getIconLayer().hitTest(ray);
			} else if (current instanceof FolderView2) {
				result = ((FolderView2) current).pick(ray);
			} else {
				result = current.hitTest(ray);
			}

			if (result) {
				return current;
			}
		}

		return null;
	}

	@Override
	protected LayoutParams resolveLayoutParams(LayoutParams attrs) {
		return new GridCell(attrs);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
		layoutChildren(widthSpec, heightSpec, depthSpec);
		setMeasuredSize(MeasureSpec.getSize(widthSpec), MeasureSpec
				.getSize(heightSpec), MeasureSpec.getSize(depthSpec));
	}

	void onPause() {
		animateToGrid(150000000L);
	}

	@Override
	protected void onRelayout() {

		int count = childCount;
		// Skipped while an animation or a pending layout controls the positions.
		if (count == 0 || animating || layoutPending) {
			return;
		}

		int size = Launcher.getIconSize();
		int columns = this.columns;
		int rows = this.rows;
		GLView child;

		int totalWidth = measuredWidth - marginLeft - marginRight - columns
				* size;
		int totalHeight = measuredHeight - marginTop - marginBottom - rows
				* size;
		int gapX = totalWidth / Math.max(columns - 1, 1);
		int gapY = totalHeight / Math.max(rows - 1, 1);

		float xPos = 0;
		float yPos = 0;

		int column;
		int row;

		float x = getTranslationX();
		float y = getTranslationY();

		for (int i = 0; i < count; i++) {
			child = (GLView) getItem(i);
			column = i % columns;
			row = rows - i / columns - 1;

			GridCell cell = (GridCell) child.getLayoutParams();

			cell.cellX = column * (size + gapX) + getMarginLeft();
			cell.cellY = getMarginBottom() + row * (size + gapY);

			xPos = x + MeasureSpec.toWorldUnits(cell.cellX);
			yPos = y + +MeasureSpec.toWorldUnits(cell.cellY);
			child.setLocalPosition(xPos, yPos, 0);
		}
		// This may change the grid shape and start animateToGrid from the positions just set.
		fitToColumns(size);
	}

}
