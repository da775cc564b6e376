/*
 * Lays folder items out as a paged grid of rows × columns cells and scrolls between pages
 * horizontally. onMeasure derives the page count and even gaps, and each item's FolderPageItem
 * turns its cell into pixel coordinates. onRelayout places items in world units and sets a clip
 * rectangle once. While scrolling, onScrollProgress moves the whole strip and shows only the items
 * on the pages in view; onScrollEnd narrows that to the current page. Slots come from each item's
 * ItemInfo locX and locY, which placeItem keeps equal to the layout params.
 */
package com.jalvaza.launcher3d.view;

import android.graphics.Rect;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Vector3f;

import java.util.ArrayList;

public class FolderPageView extends PagedView {

	public final String logTag = "----------------->GLFolderPageView-->";

	ArrayList<Object> items = new ArrayList<Object>();
	public int cellWidth;
	private int cellHeight;
	public int horizontalGap;
	/**
	 * Upper cap, in pixels, on each computed gap.
	 */
	private int maxGap = 5000;
	private int verticalGap;
	public int width;
	public int height;
	public int pageCount;
	public int rows;
	public int columns;
	/**
	 * Page for which visibility was last computed during a scroll; onScrollStart sets it to -1 to
	 * force a fresh pass.
	 */
	private int lastLaidOutPage;
	private Rect contentRect;

	public FolderPageView(int cellWidth, int cellHeight,int rows,int columns) {
		super();
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.rows=rows;
		this.columns=columns;
		setAnimDuration(600);
		setPressOnTouch(true);
		setFlingEnabled(false);
	}

	/**
	 * Shows items from the page the scroll has reached through the next one. With 12 cells per
	 * page and partial -1.5, the first index is 12 and the end is (1 + 2) × 12 = 36, so pages 1
	 * and 2 show. At exactly -1 the range is 12 to 24, page 1 only. The loop reruns only when
	 * getPage() changes, not on every progress step.
	 */
	private void updatePageVisibility(float partial) {
		float pageSize = Math.abs(partial);
		int viewItemFirst = rows * columns * (int)pageSize;
		
		// the last visible index covers the page being scrolled into view
		int viewItemLast = (int)pageSize;
		if(pageSize % 1 == 0){
			viewItemLast += 1;
		}else{
			viewItemLast += 2;
		}
		viewItemLast = viewItemLast * (rows * columns);
		if (lastLaidOutPage != getPage()) {
			lastLaidOutPage = getPage();
			int viewId = getCount();
			for (int i = 0; i < viewId; i++) {
				GLView item = getItem(i);
				ItemInfo info = (ItemInfo) item.getUserData();
				// Same linear index that FolderPageItem uses, so locY may run past rows into later
				// pages.
				int pos = info.locY * columns + info.locX ;
				if (pos >= viewItemFirst && pos < viewItemLast) {
					item.setVisibility(0);
				} else {
					item.setVisibility(1);
				}
			}
		}
	}

	@Override
	protected void onScrollProgress(float partial) {
		// The scroll fraction is scaled by one page width in world units.
		setTranslateX(MeasureSpec.toWorldUnits(width) * partial);
		updatePageVisibility(partial);
		markTransformDirty();
	}

	/**
	 * Keeps ItemInfo and the layout params on the same cell, then positions the item using the
	 * gaps from the last onMeasure, which are 0 before any measure.
	 */
	public void placeItem(GLView item, int gx, int gy) {
		ItemInfo info = (ItemInfo) item.getUserData();
		FolderPageItem lp = (FolderPageItem) item.getLayoutParams();
		info.locX = gx;
		info.locY = gy;
		lp.column = gx;
		lp.row = gy;
		lp.layoutInFolder(this, cellWidth, cellHeight, horizontalGap, verticalGap);
		item.setLocalPosition(MeasureSpec.toWorldUnits(lp.x), MeasureSpec.toWorldUnits(lp.y), 0);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);
		this.width = width;
		this.height = height;
		int count = getCount();
		
		// Rounds up: 13 items at 12 per page give 1 + 1 = 2 pages. An empty folder still measures
		// one page wide.
		pageCount = count / (columns * rows) + (count % (columns * rows) > 0 ? 1 : 0);
		setMeasuredSize(width * (pageCount == 0 ? 1 : pageCount), height, 0);
		int cols1 = columns + 1;
		int rows1 = rows + 1;

		int totalWidth = width - marginLeft - marginRight;
		int totalHeight = height - marginTop - marginBottom;
		int gapFreeWidth = totalWidth - (columns * cellWidth);
		int gapFreeHeight = totalHeight - (rows * cellHeight);

		// Leftover width is split into columns + 1 equal gaps, one at each side and one between
		// each pair of cells. For example, 500 wide with no margins and 4 cells of 100 gives 100 /
		// 5 = 20. Integer division drops the remainder, and a negative leftover gives a negative
		// gap.
		horizontalGap = cols1 > 0 ? gapFreeWidth / cols1 : 0;
		horizontalGap = Math.min(maxGap, horizontalGap);
		verticalGap = rows1 > 0 ? gapFreeHeight / rows1 : 0;
		verticalGap = Math.min(maxGap, verticalGap);
		// Each item is measured with exact pixel specs from its freshly computed cell size.
		for (int i = 0; i < count; i++) {
			GLView item = getItem(i);
			FolderPageItem lp = (FolderPageItem) item.getLayoutParams();
			lp.layoutInFolder(this, cellWidth, cellHeight, horizontalGap, verticalGap);
			item.measure(MeasureSpec.makeMeasureSpec(lp.width, 1073741824), MeasureSpec.makeMeasureSpec(lp.height, 1073741824), 0);
		}
	}

	@Override
	protected void onScrollEnd() {
		super.onScrollEnd();
		// Only the settled page's slots stay visible: on page 2 with 12 cells, indices 24 to 35.
		int viewItemFirst = rows * columns * getPage();
		int viewItemLast = (rows * columns) * (getPage() + 1);
		int viewId = getCount();
		for (int i = 0; i < viewId; i++) {
			GLView item = getItem(i);
			ItemInfo info = (ItemInfo) item.getUserData();
			int pos = info.locY * columns + info.locX ;
			if (pos >= viewItemFirst && pos < viewItemLast) {
				item.setVisibility(0);
			} else {
				item.setVisibility(1);
			}
		}
	}

	@Override
	protected void onRelayout() {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			GLView item = getItem(i);
			FolderPageItem lp = (FolderPageItem) item.getLayoutParams();
			item.setLocalPosition(MeasureSpec.toWorldUnits(lp.x), MeasureSpec.toWorldUnits(lp.y), 0);
		}
		System.out.println("GLFolderPage, onLayout mRect=" + this.contentRect);
		if (this.contentRect == null) {
			((WorkspaceLayer) this.getRoot().getContentView()).setDragPosition(new Vector3f());
			int l = (int) ((((GLView) this.getParent()).getLocalX() + 0.05f) * Launcher.getScaleX());
			int w = (int) ((MeasureSpec.toWorldUnits(width) - 0.05f * 2 ) * Launcher.getScaleX());
			int h = Launcher.getScreenHeight();
			this.contentRect = new Rect();
			this.contentRect.set(l, 0, l + w, h);
			setClipRect(contentRect);
		}
	}


	@Override
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * Resetting lastLaidOutPage makes the first progress step of each scroll recompute visibility.
	 */
	@Override
	protected void onScrollStart() {
		super.onScrollStart();
		lastLaidOutPage = -1;
	}
}
