/*
 * A horizontally paged grid in which every child is a whole page, because getPageCount returns the
 * item count. consumeTouch watches the finger and sets touchState (idle, paging, vertical fling or
 * overlay) to decide whether to intercept; handleTouch settles up and cancel events. Scroll
 * progress is clamped, negated into a page position, and turned into per-page CellAnimator
 * transforms and visibility changes. It is also forwarded to the page indicator and the title
 * listener. When scrolling ends, the current page's folder is stopped and opened through the
 * workspace layer.
 */
package com.jalvaza.launcher3d.view.folder;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.PageIndicator;
import com.jalvaza.launcher3d.view.allapps.effect.AnimationCurves;
import com.jalvaza.launcher3d.view.allapps.effect.CellAnimator;
import com.jalvaza.launcher3d.view.dock.GridCell;
import com.jalvaza.launcher3d.view.dock.GridView2;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

import java.util.ArrayList;

public class FolderPagedView extends GridView2 {

	private ArrayList<GLView> folderItems = new ArrayList<GLView>();
	private WorkspaceLayer launcher;
	private FolderTitleGridView pageListener;
	private PageIndicator pageIndicator;
	/**
	 * Applies the per-cell page-turn transform; it uses curve 0 from AnimationCurves.
	 */
	private CellAnimator cellAnimator = new CellAnimator(this);

	/**
	 * Starts as a 1×1 grid with no looping or page wrap, an 800 animation duration and top-down
	 * cell numbering, so onScrollStop gives child n the row n.
	 */
	public FolderPagedView(WorkspaceLayer launcher) {
		super(1, 1);
		this.launcher = launcher;
		setLoop(false);
		setPageWrap(false);
		setAnimDuration(800);
		setTopDown(true);
		setPagingEnabled(true);
		scrollEnabled = true;
		cellAnimator.setCurve(AnimationCurves.get(0));
		setMargins(100, 100, 100, 100, 0, 0);

	}

	/**
	 * A page spans rows [page*rowCount, page*rowCount+rowCount); with rowCount 1, page 2 covers
	 * only row 2. Items in that range get code 0 when visible is true and 1 otherwise. Items
	 * outside the range change only when isCurrent is true, and then they get the opposite code,
	 * so the current page alone ends up shown.
	 */
	private void updatePageVisibility(int page, boolean visible, boolean isCurrent) {
		int startStat = page * rowCount;
		int endStat = page * rowCount + rowCount;
		int itemCount = getCount();
		for (int i = 0; i < itemCount; i++) {
			GLView v = getItem(i);
			GridCell cell = (GridCell) v.getLayoutParams();
			if (cell.row >= startStat && cell.row < endStat) {
				v.setVisibility(visible ? 0 : 1);
			} else if (isCurrent) {
				v.setVisibility(visible ? 1 : 0);
			}
		}
	}

	/**
	 * Applies the animator at the given progress to every child whose row falls in the page's row
	 * range, looping over the childCount field.
	 */
	private void animatePage(int page, float progress) {
		int startStat = page * rowCount;
		int endStat = startStat + rowCount;
		int childCount = this.childCount;
		for (int i = 0; i < childCount; i++) {
			GLView v = getItem(i);
			GridCell cell = (GridCell) v.getLayoutParams();
			if (cell.row >= startStat && cell.row < endStat) {
				cellAnimator.apply(v, progress);
			}
		}

	}

	/**
	 * Position is a fractional page index. Example with pageCount 4 and position 1.3: offset 1,
	 * gap 0.3, progress2 0.3 for page 1 and progress1 -0.7 for page 2. At 3.5, currentPage2 equals
	 * 4, so page 0 receives -0.5 and the method returns early. At -0.4, the cast truncates offset
	 * to 0; page 0 gets -0.4 and the last page gets 0.6 (1 + position).
	 */
	private void scrollToPosition(float position) {
		float progress = position % this.pageCount;
		int offset = (int) position % pageCount;
		int currentPage = offset;
		int currentPage2 = offset + 1;
		float gap = progress - offset;
		if (gap == 0) {
			// Adding pageCount before the modulo brings a negative remainder back into
			// 0..pageCount-1.
			int tt = (pageCount + currentPage) % pageCount;
			animatePage(tt, 0);
			updatePageVisibility(tt, true, true);

		} else {

			float progress1 = progress - currentPage2;
			float progress2 = progress - offset;
			System.out.println("update disk folder ppppp --- >" + position + " "
					+ progress + " " + progress1 + " " + progress2
					+ " " + currentPage + " " + currentPage2);
			int pageIndex;
			animatePage(offset, progress2);
			updatePage(progress);
			if (position < 0) {

				pageIndex = pageCount - 1;
				animatePage(pageIndex, 1f + position);
				updatePageVisibility(pageIndex, true, false);
				updatePageVisibility(currentPage2, false, false);

			} else if (currentPage2 == this.pageCount) {
				pageIndex = 0;
				animatePage(pageIndex, progress1);
				updatePageVisibility(pageIndex, true, false);
				return;
			} else {
				pageIndex = currentPage2;
				animatePage(pageIndex, progress1);
			}

		}

	}

	@Override
	protected GridCell newCell() {
		return onScrollStop();
	}

	@Override
	protected void onScrollProgress(float progress) {
		int count = getCount();
		if (count > 0) {
			if (progress >= 0.8) {
				progress = 0.8f;
			}
			if (progress <= -count + 0.2f) {
				progress = -count + 0.2f;
			}
		}
		if (getPageCount() > 1) {
			scrollToPosition(-progress);
			if (pageIndicator != null) {
				pageIndicator.selectDot(-progress);
			}
			markTransformDirty();
		}

		if (pageListener != null) {

			pageListener.onScroll(progress);

		}

		invalidate();
	}

	public void setPageListener(FolderTitleGridView listener) {
		this.pageListener = listener;
	}

	/**
	 * Finds the child whose user data equals the folder's FolderInfo. That child's index is also
	 * its page, so the page is snapped to progress 0 and the listener is scrolled to -i. The
	 * item's user data must be a FolderInfo for the cast to succeed.
	 */
	public void revealItem(FolderView2 item) {
		FolderInfo folderInfo = (FolderInfo) item.getUserData();
		int count = getCount();
		for (int i = 0; i < count; i++) {

			GLView child = this.getItem(i);
			if (folderInfo.equals(child.getUserData())) {
				ArrayList<AppShortcutInfo> folders = folderInfo.items;
				for (int k = 0; k < folders.size(); k++) {
					AppShortcutInfo appShortcutInfo = folders.get(k);
				}
				animatePage(i, 0);

				if (pageListener != null) {
					pageListener.requestRedraw();
					pageListener.onScroll(-i);
				}
				break;
			}
		}
	}

	@Override
	protected boolean handleTouch(MotionEvent e) {

		final int action = e.getAction();

		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			System.out
					.println("on touch up or cancel 2 --- >" + touchState);
			if (touchState == 0) {

				launcher.getDragController().clearIntercept();
				return true;

			}
			// 1123: touch was taken while an overlay was showing
			if (touchState == 1123) {
				launcher.dismissOverlay();
				return true;

			}
		}

		return super.handleTouch(e);
	}

	@Override
	protected LayoutParams createDefaultLayoutParams() {
		return onScrollStop();

	}

	@Override
	protected boolean consumeTouch(MotionEvent ensure) {
		if (launcher.getOverlay() != null) {
			touchState = 1123;
			return true;
		}
		if (locked) {
			return false;
		}

		final int action = ensure.getAction();

		trackVelocity(ensure);

		// already scrolling (state 1) and the finger moves: keep intercepting
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState == 1)) {
			return true;
		}

		float x = ensure.getX();
		float y = ensure.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			downX2 = x;
			startY = y;
			lastX = x;
			lastY = y;
			totalDeltaX = 0;
			totalDeltaY = 0;
			residualX = 0;
			residualY = 0;

			touchState = 0;

			// A scroll that is finished, or within touchSlop of its final position, is aborted and
			// the touch starts idle. Otherwise the new touch catches the moving scroll as state 1.
			boolean isFinished;
			if (orientation == 1) {
				isFinished = scroller.isFinished() || Math.abs(scroller.getFinalX() - scroller.getCurrX()) < touchSlop;
			} else {
				isFinished = scroller.isFinished() || Math.abs(scroller.getFinalY() - scroller.getCurrY()) < touchSlop;
			}

			if (isFinished) {
				touchState = 0;
				scroller.abortAnimation();
			} else {
				touchState = 1;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - lastX);
			if (touchState != 1) {

				final int yDiff = (int) Math.abs(y - lastY);
				boolean moved2 = xDiff > touchSlop;
				boolean moved = yDiff > touchSlop;

				if (moved2 || moved) {
					if (useAngleCheck) {
						// The angle is 0° for purely horizontal movement and 90° for vertical.
						// Example: xDiff 20 and yDiff 10 give about 26.6°, which is at most 60°,
						// so orientation 1 begins scrolling unless interception is locked.
						float angle = (float) Math.toDegrees(Math.atan2(yDiff, xDiff));
						if (orientation == 1
								&& angle <= 60.0f && !interceptLocked) {

							touchState = 1;
							beginScroll();

						} else {
							if (orientation == 2
									&& angle > 60.0f) {

								touchState = 1;
								beginScroll();
							} else {
								if (orientation == 1) {
									// vertical fling down (state 2) or up (state 3)
									if (y - lastY > 0
											&& (yDiff > touchSlop
													* slopScale)
											&& ((allowedDirections & 1) == 1)) {
										pageDragging = true;

										scrolling = true;
										onAnimStart(2);
										touchState = 2;
									} else {
										if (y - lastY < 0
												&& (yDiff > touchSlop
														* slopScale)
												&& ((allowedDirections & 0) == 0)) {
											pageDragging = true;
											scrolling = true;
											onAnimStart(3);
											touchState = 3;
										}
									}
								}
							}
						}
					} else {
						// Without the angle check, only movement within 30° of horizontal starts a
						// scroll.
						float angle = (float) Math.toDegrees(Math.atan2(yDiff, xDiff));
						if (!(moved2 && interceptLocked) && angle <= 30.0f) {

							touchState = 1;
							beginScroll();

						}
					}
					// lastX is reset only after the slop is exceeded. lastY keeps the down
					// position, so yDiff measures from where the finger went down.
					lastX = x;
					residualX = 0;
				}
			}
			break;

		}

		return touchState != 0;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec,
			int level) {
		// Every cell takes the first child's measured size, and the leftover space is split into
		// equal gaps. Example: width 1000, left and right margins of 100, cell width 200 and 3
		// columns give hSpace 800 and extraX 200, so cellGapX is 100. A single column or row gets
		// gap 0, which also avoids dividing by zero.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int fromParent = MeasureSpec.getSize(level);
		// 确定格子大小
		if (getCount() > 0) {
			final GLView child = getItem(0);
			measureChild(child, widthMeasureSpec, heightMeasureSpec, level);
			int rows = rowCount;
			int columns = columnCount;
			cellWidth = child.getMeasuredWidth();
			cellHeight = child.getMeasuredHeight();
			int hSpace = width - marginLeft - marginRight;
			int vSpace = height - marginTop - marginBottom;

			int usedWidth = cellWidth * columns;
			int usedHeight = cellHeight * rows;

			int extraX = hSpace - usedWidth;
			int extraY = vSpace - usedHeight;

			// horizontal gap
			cellGapX = columns == 1 ? 0 : (extraX / (columns - 1));
			// vertical gap
			cellGapY = rows == 1 ? 0 : (extraY / (rows - 1));

			layoutChildren(widthMeasureSpec, heightMeasureSpec, level);
		}
		viewWidth = MeasureSpec.toWorldUnits(width);
		viewHeight = MeasureSpec.toWorldUnits(height);
		// 计算容器大小
		int measuredWidth = width;
		int measuredHeight = height;
		// With page wrap on, the measured width covers every page side by side.
		if (pageWrap) {
			measuredWidth *= pageCount;
		}
		setMeasuredSize(measuredWidth, measuredHeight, fromParent);

	}

	@Override
	protected void onScrollEnd() {
		super.onScrollEnd();
		int count = getCount();
		FolderView folderView = ((FolderView) getItem(currentPage));
		if (!launcher.getFolderPages().isScrolling()) {
			folderView.onScrollStop();
		}
		if (folderView.getFolderData() != null) {
			launcher.openFolder(folderView.getFolderData());
		}
		for (int i = 0; i < count; i++) {
			if (i != currentPage) {
			}
		}

	}

	/** Lays the folder pages out again after a folder's items changed. */
	public void refresh() {
		updatePageCount();
		requestLayout();
		requestRedraw();
		invalidate();
	}

	/**
	 * Only FolderView children take the background alpha; other children are skipped.
	 */
	public void setItemsAlpha(float alpha) {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			GLView child = getItem(i);
			if (child instanceof FolderView) {
				((FolderView) child).setBackgroundAlpha(alpha);
			}
		}
	}
	
	@Override
	protected void layoutItems(boolean updateTransform) {
		int itemCount = getCount();
		if (itemCount == 0) {
			return;
		}
		int level = MeasureSpec.toPixels(viewWidth);
		int pageSize = pageSize2;
		int rows = rowCount;
		int columns = columnCount;

		int marginLeft = this.marginLeft;
		int marginBottom = this.marginBottom;
		int cellW = cellWidth;
		int cellH = cellHeight;
		
		// vertical spacing between five rows of cells over 90% of the layer height
		float margin = (launcher.getHeightPx() * 0.9f - MeasureSpec.toWorldUnits(Launcher
				.getCellHeight()) * 5.0f) / 4.0f;
		for (int i = 0; i < itemCount; i++) {
			int pageIndex = i / pageSize;
			
			GLView child = getItem(i);
			float gap = (launcher.getHeightPx() - child.getWorldHeight() - margin);
			int cy = marginBottom + MeasureSpec.toPixels(gap);

			GridCell cell = (FolderCell) child.getLayoutParams();
			if (topDown) {
				if (pageWrap) {
					cell.placeCellReversed(cellW, cellH, cellGapX,
							cellGapY, rows, level, marginLeft, cy);
				} else {
					cell.placeCell(cellW, cellH, cellGapX,
							cellGapY, rows, marginLeft, cy);
				}
			} else {
				cell.placeCellInRow(cellW, cellH, cellGapX,
						cellGapY, pageIndex, level, marginLeft, cy);
			}

			if (updateTransform) {

				child.setLocalPosition(MeasureSpec.toWorldUnits(cell.x), MeasureSpec.toWorldUnits(cell.y), 0);
			}
			
		}
	}

	@Override
	public void updatePageCount() {
		super.updatePageCount();
		if (pageIndicator != null) {
			pageIndicator.setPageCount(this.pageCount);
			if (getCount() > 0) {
			}
		}
	}

	@Override
	public int getPageCount() {
		return getCount();
	}

	// 计算格子的位置
	protected FolderCell onScrollStop() {
		final int d = childCount;
		int col = d % columnCount;
		int row;
		if (topDown) {
			row = d / columnCount;
		} else {
			row = rowCount - 1 - (d / columnCount);
		}
		return new FolderCell(col, row);
	}

	@Override
	protected void onScrollStart() {
		super.onScrollStart();
		getCount();
		launcher.onFolderScrollStart();
	}

}
