/*
 * Shows stored shortcuts in a paged icon grid that can be rearranged by dragging, or dragged out
 * to the app list. A long click records the item's cell and starts a drag. Drag-end events map the
 * pointer to a cell and shift the items in between one slot at a time, each move a tween built by
 * placeItem. The drop either pins the item into the hole left behind, or removes it, closes the
 * gap and hands its app to the all-apps panel. originCell, targetCell and lastDropCell carry drag
 * state across these calls, and changed positions are written back through LauncherModel. Scroll
 * progress drives per-page animation, visibility and the page indicator.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalvaza.launcher3d.AppLauncher;
import com.jalvaza.launcher3d.FavoritesUris;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.controller.DropTarget;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.shortcut.ItemViewFactory;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.PageIndicator;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.allapps.effect.AnimationCurves;
import com.jalvaza.launcher3d.view.allapps.effect.CellAnimator;
import com.jalvaza.launcher3d.view.dock.GridCell;
import com.jalvaza.launcher3d.view.dock.GridView2;
import com.jalvaza.opengles2.animation.TweenAnimation;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Frustum;

import java.util.ArrayList;
import java.util.List;

public class Folder extends GridView2 implements DropTarget, ItemDropCallback, DragItemHandler, CullChecker {

	/**
	 * Views re-added by initChildren; this list is kept apart from the grid's own children.
	 */
	private ArrayList<GLView> children2 = new ArrayList<GLView>();
	private PageIndicator indicator;
	HiddenAppsLayout owner;
	WorkspaceLayer controller;
	/**
	 * Applies the per-page scroll effect in animatePage; its curve is set in the constructor.
	 */
	private CellAnimator cellAnimator = new CellAnimator(this);
	private boolean dragStarted = false;
	/**
	 * Scratch cell filled by pointToCell in onDragEnd, as {column, row}.
	 */
	private int[] dragCell = new int[2];
	/**
	 * Cell the dragged item held when the long click started; onDrop compares it with targetCell
	 * to decide whether to persist positions.
	 */
	private int[] originCell = new int[2];
	/**
	 * The current hole: animateDragOver moves it in place as neighbours shift, and onDrop puts the
	 * dragged item there.
	 */
	private int[] targetCell = new int[2];
	/**
	 * Cell the pointer is over, passed to animateDragOver as the destination.
	 */
	private int[] pendingCell = new int[2];

	/**
	 * Last cell handled by updateDragTarget, so repeated events on one cell trigger no new
	 * reshuffle.
	 */
	private int[] lastDropCell = new int[2];
	/**
	 * loadIcons only enqueues icon binding while this is false.
	 */
	boolean iconsLoaded = true;

	@Override
	public boolean isEmpty() {
		// Reports true whatever the number of children.
		return true;
	}

	/**
	 * Paging options are set before initChildren, because it reads the page count to choose
	 * between unlock and onStart. Margins are in pixels; pointToCell converts them to world units.
	 */
	public Folder(WorkspaceLayer controller) {
		super(4, 4);
		this.controller = controller;
		setLoop(true);
		setPageWrap(false);
		setAnimDuration(800);
		setTopDown(true);
		setPagingEnabled(true);
		scrollEnabled = true;
		initChildren();
		cellAnimator.setCurve(AnimationCurves.get(0));
		setMargins(100, 100, 100, 100, 0, 0);

	}

	public Folder(HiddenAppsLayout controller) {
		// Only folders built here have owner set, and pointToCell and HiddenItemsClickListener
		// dereference it.
		this(controller.getLayer());
		owner = controller;
	}

	/**
	 * Re-adds each view of children2 with the launcher as state listener and a
	 * HiddenItemsClickListener as cull checker, then recomputes pages. More than one page unlocks
	 * paging, otherwise onStart runs; either way it scrolls to page 0.
	 */
	private void initChildren() {
		removeAllChildren();
		for (int i = 0; i < children2.size(); ++i) {
			GLView child = children2.get(i);
			addChild(child);
			child.setStateListener((StateListener) controller.getLauncher());
			child.setCullChecker(new HiddenItemsClickListener(this));
			child.propagateParent(this);
		}
		updatePageCount();
		if (pageCount > 1) {
			unlock();
		} else {
			onStart();
		}

		scrollToPage(0, 0);

	}

	/**
	 * A page spans rows from page*rowCount up to but excluding (page+1)*rowCount; with rowCount 4,
	 * page 2 covers rows 8 to 11. Children there get visibility 0 when visible is true, else 1.
	 * When any is set, all other children get the opposite value.
	 */
	private void setPageVisibility(int page, boolean visible, boolean any) {
		final int start, end, count;
		count = getCount();
		start = page * rowCount;
		end = start + rowCount;
		for (int i = 0; i < count; ++i) {
			GLView child = getItem(i);
			GridCell cell = (GridCell) child.getLayoutParams();
			if (cell.row >= start && cell.row < end) {
				child.setVisibility(visible ? 0 : 1);
			} else if (any)
				child.setVisibility(visible ? 1 : 0);
		}
	}

	/**
	 * Shifts every occupied cell between the hole in sourceCell and the destination one slot back
	 * toward the hole, in reading order. sourceCell is updated in place after each move, which is
	 * how the caller's targetCell field tracks the hole. An empty cell makes placeItem return
	 * false and leaves the hole where it is.
	 */
	private void animateDragOver(int[] sourceCell, int[] targetCell) {

		System.out.println("on hidden dragover  --- >" + targetCell[0] + " "
				+ targetCell[1] + " " + sourceCell[0] + " " + sourceCell[1]
				+ " "
				+ LauncherUtils.isGreater(targetCell, sourceCell));
		// Forward walk. With columnCount 4, hole (1,0) and destination (2,1): (2,0) and (3,0) move
		// left, (0,1) wraps up to (3,0), then (1,1) and (2,1) move left, and the hole ends at
		// (2,1).
		if (LauncherUtils.isGreater(targetCell, sourceCell)) {
			// A hole in the last column has nothing after it on its row, so the walk starts on the
			// next row.
			int drow = sourceCell[0] >= columnCount - 1 ? sourceCell[1] + 1
					: sourceCell[1];
			for (int row = drow; row <= targetCell[1]; ++row) {
				int start = row == sourceCell[1] ? sourceCell[0] + 1 : 0;
				int end = row < targetCell[1] ? columnCount - 1
						: targetCell[0];
				for (int col = start; col <= end; ++col) {
					if (placeItem(getViewAt(col, row), sourceCell[0],
							sourceCell[1], true, true)) {
						System.out
								.println("folder real time animate --- > "
										+ sourceCell[0] + "x" + sourceCell[1]
										+ " " + col + "x " + row + " ");
						sourceCell[0] = col;
						sourceCell[1] = row;
					}

				}
			}
		} else {
			// The backward walk mirrors the forward one: a hole in column 0 starts on the previous
			// row, and each row runs right to left down to column 0, or to the destination column
			// on the destination row.
			int drow = sourceCell[0] == 0 ? sourceCell[1] - 1 : sourceCell[1];
			System.out.println("folder real time animate111 --- > "
					+ sourceCell[0] + "x" + sourceCell[1] + " " + drow);
			for (int row = drow; row >= targetCell[1]; --row) {
				int start = row == sourceCell[1] ? sourceCell[0] - 1
						: columnCount - 1;
				int end = row > targetCell[1] ? 0 : targetCell[0];
				for (int col = start; col >= end; --col) {
					if (placeItem(getViewAt(col, row), sourceCell[0],
							sourceCell[1], true, true)) {
						sourceCell[0] = col;
						sourceCell[1] = row;
					}

				}
			}
		}

	}

	/**
	 * Feeds the scroll offset to cellAnimator for every child whose row lies in the page, using
	 * the same row range as setPageVisibility.
	 */
	private void animatePage(int page, float offset) {
		final int start, end;
		final int count = this.childCount;
		start = page * rowCount;
		end = start + rowCount;
		for (int i = 0; i < count; ++i) {
			GLView child = getItem(i);
			GridCell cell = (GridCell) child.getLayoutParams();
			if (cell.row >= start && cell.row < end) {
				cellAnimator.apply(child, offset);
			}
		}
	}

	/**
	 * Prefers the view from ItemViewFactory. Otherwise it builds an AppIcon sized to the launcher
	 * cell and caches the shortcut texture on info so later builds reuse it. The info becomes the
	 * view's user data, which removeItem, onDrop and IconBinder read back.
	 */
	private AppIcon createItemView(AppShortcutInfo info) {
		AppIcon view;
		float iconSize = MeasureSpec.toWorldUnits(Launcher.getCellWidth());
		float iconSizey = MeasureSpec.toWorldUnits(Launcher.getCellHeight());
		view = ItemViewFactory.createItemView(info);
		if (view == null) {
			if (info.iconTexture == null) {
				TextureRegion t = IconTextureCache.getInstance()
						.getShortcutRegion(info);
				view = new AppIcon(iconSize, iconSizey, info.title == null ? "" : info.title.toString(), t);
				info.iconTexture = t;
			} else {
				view = new AppIcon(iconSize, iconSizey, info.title == null ? "" : info.title.toString(),
						info.iconTexture);
			}
		}
		view.setUserData(info);
		view.setStateListener((StateListener) controller.getLauncher());
		view.setCullChecker(this);
		// A null title becomes an empty label here.
		view.setLabel(info.title == null ? "" : info.title.toString());
		return view;
	}

	/**
	 * Receives the negated scroll progress; ap is p modulo pageCount with its fraction, and min is
	 * its whole page. With 3 pages and p 1.25, page 1 moves by 0.25 and page 2 by -0.75. With p
	 * 2.5, next equals pageCount, so page 0 moves by -0.5 and is shown to continue the loop.
	 */
	private void scrollPages(float p) {
		float ap = p % pageCount;
		int min = (int) p % pageCount;
		int next = min + 1;
		System.out.println("min=" + min + " next=" + next + " p=" + p + " ap="
				+ ap);

		// On a whole page, a negative min is folded back (p -1 gives min -1, then 2), and that
		// page alone is shown.
		if (ap - min == 0) {
			min = (pageCount + min) % pageCount;
			animatePage(min, 0);
			setPageVisibility(min, true, true);
		} else {
			float offset = ap - next;
			animatePage(min, ap - min);
			onScrollOffset(ap);
			// Left of page 0, e.g. p -0.25: the last page moves by 0.75 and is shown while page 1
			// is hidden.
			if (p < 0) {
				min = pageCount - 1;
				animatePage(min, 1 + p);
				setPageVisibility(min, true, false);
				setPageVisibility(next, false, false);
			} else if (next == pageCount) {
				animatePage(0, offset);
				setPageVisibility(0, true, false);
			} else {
				animatePage(next, offset);
			}
		}
	}

	/**
	 * Acts only when the cell differs from the last one handled. The hole in targetCell is the
	 * source, so each call continues the reshuffle from where the previous one left it.
	 */
	private void updateDragTarget(int x, int y) {
		System.out.println("on hidden dragover 222 --- >" + x + " " + y + " "
				+ (x != lastDropCell[0] || y != lastDropCell[1]));
		if (x != lastDropCell[0] || y != lastDropCell[1]) {
			pendingCell[0] = x;
			pendingCell[1] = y;
			lastDropCell[0] = x;
			lastDropCell[1] = y;
			animateDragOver(targetCell, pendingCell);
		}
	}

	@Override
	public void onDragFinished() {
		// Restores the status bar to the saved preference, default false; onLongClick hid it for
		// the drag.
		boolean hidestatusbar = controller.getLauncher()
				.getSharedPreferences("launcher.settings.prefs",
						Context.MODE_PRIVATE)
				.getBoolean("hidestausbar", false);
		controller.getLauncher().setStatusBarHidden(hidestatusbar);
	}

	@Override
	public void onDragDrop(DragItem item) {
		// onLongClick resets dragStarted, so the private space view gets onDragOut once per drag.
		if (!dragStarted) {
			dragStarted = true;
			controller.getPrivateSpaceView().onDragOut();
		}
	}

	@Override
	public void onDragStart(DragItem controller) {
	}

	public void setIndicator(PageIndicator indicator) {
		this.indicator = indicator;
	}

	void loadHiddenItems() {
		final Launcher context = controller.getLauncher();
		// Loads shortcuts stored under container -103, the value HiddenAppAdder assigns, and adds
		// each one to the grid.
		List<AppShortcutInfo> workspaceItems = LauncherModel.loadShortcuts(context,
				-103L);

		for (AppShortcutInfo info : workspaceItems) {
			addItem(info);
		}

	}

	@Override
	public DragItemHandler findTarget(DragItem item) {
		return null;
	}

	@Override
	public void onDrop(GLView v, DragItem dragController, boolean complete,
			boolean canceled) {

		boolean hidestatusbar = controller.getLauncher()
				.getSharedPreferences("launcher.settings.prefs",
						Context.MODE_PRIVATE)
				.getBoolean("hidestausbar", false);
		controller.getLauncher().setStatusBarHidden(hidestatusbar);
		System.out.println("on drag complete --- >" + canceled + " " + v);

		GLView item = dragController.dragView;
		GLView target = v;
		// Without a view, the drop target comes from the controller hub.
		if (target == null) {
			target = (GLView) controller.getControllerHub().getDropTarget();
		}
		// Dropped back on a folder or nowhere: the item takes the hole cell, snaps there without
		// animation and shows again.
		if (target instanceof Folder || target == null) {
			System.out.println("on folder drop complete 1--- >" + canceled
					+ " " + target + " " + targetCell[0] + " " + targetCell[1]);

			final CellPosition token = (CellPosition) item.getLayoutParams();
			token.column = targetCell[0];
			token.row = targetCell[1];
			snapToCell(item);
			item.updateTransform();
			item.setVisibility(0);
			dragController.container.onCancelled();
			requestRedraw();

		} else {
			// Dropped elsewhere: the item leaves the grid and its app goes to the all-apps panel.
			// The hole is then walked to the slot after the last item; with columnCount 4 and 6
			// items left that is (2,1), so later items shift back over the gap.
			item.removeFromParent(false);
			AppShortcutInfo info = (AppShortcutInfo) item.getUserData();
			ArrayList<AppShortcutInfo> items = new ArrayList<AppShortcutInfo>();
			items.add(info);
			addAppsToAllApps(items);
			int count = getCount();
			int column = count % columnCount;
			int row = count / columnCount;
			updateDragTarget(column, row);

			// On this path onCancelled is called only when the drag was not canceled.
			if (!canceled) {
				dragController.container.onCancelled();
			}
		}

		// persist the new cell of every item once the order has changed
		if (originCell[0] != targetCell[0] || originCell[1] != targetCell[1]) {
			final Launcher logic = controller.getLauncher();
			int count = getCount();
			int pos;
			// Both location field pairs get the grid cell before each save, so the stored order
			// matches the grid.
			for (pos = 0; pos < count; ++pos) {
				GLView child = getItem(pos);
				AppShortcutInfo info = (AppShortcutInfo) child.getUserData();
				CellPosition l = (CellPosition) child.getLayoutParams();
				info.locX = l.column;
				info.locY = l.row;
				info.cellX = l.column;
				info.cellY = l.row;
				LauncherModel.updateItem(logic, info);
			}
		}
	}

	/**
	 * Enqueues one IconBinder per child with its index. The flag is set first, so later calls,
	 * including each visibility check, enqueue nothing.
	 */
	public void loadIcons() {
		if (!iconsLoaded) {
			iconsLoaded = true;
			final PackageManager packageManager = controller.getLauncher()
					.getPackageManager();
			final AppLauncher model = controller.getLauncher().getAppLauncher();
			final TextureRegion iconCache = controller.getLauncher().getAppLauncher()
					.getDefaultRegion();
			IconTextureCache.getInstance();
			int count = childCount;
			for (int i = 0; i < count; ++i) {
				AppIcon view = (AppIcon) getItem(i);
				LauncherModel.enqueue(new IconBinder(this, view, iconCache,
						packageManager, model, i));
			}
		}
	}

	protected CellPosition createCellPosition() {
		// Next free slot from the child count: with columnCount 4 and 6 children, column 2 and row
		// 1. With rowCount 4 and topDown off, the row is 4-1-1 = 2.
		final int column = childCount % columnCount;
		final int row = topDown ? childCount / columnCount : rowCount - 1
				- childCount / columnCount;
		CellPosition p = new CellPosition(column, row);
		return p;
	}

	@Override
	protected GridCell newCell() {
		return createCellPosition();
	}

	/**
	 * Linear scan that returns the first child at the cell, or null. The dragged item is parked at
	 * -1,-1, so it is never found here.
	 */
	public GLView getViewAt(int x, int y) {
		for (int i = 0; i < childCount; ++i) {
			GLView child = getItem(i);
			CellPosition p = (CellPosition) child.getLayoutParams();
			if (p.column == x && p.row == y) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onScrollProgress(float p) {
		// Single-page folders skip scroll effects and indicator updates.
		if (getPageCount() > 1) {
			scrollPages(-p);
			if (indicator != null) {
				indicator.selectDot(-p);
			}
			
			markTransformDirty();
		}
	}

	/**
	 * Maps a drag point to a global cell. x is measured from the launcher's center and y from the
	 * folder top; each is divided by the cell pitch after subtracting the margin. The column is
	 * capped at columnCount-1. The row is flipped within the page, floored at 0 and offset by
	 * currentPage*rowCount, so with rowCount 4 on page 1 a y index of 0 gives row 7.
	 */
	void pointToCell(final float dragX, final float dragY, final int[] dest) {

		float dragx = dragX - owner.getLayer().getLauncher().getCenterX();
		float dragy = dragY - getTop();

		int x, y;
		float pw = viewWidth
				- MeasureSpec.toWorldUnits(marginLeft + marginRight);
		float ph = viewHeight - MeasureSpec.toWorldUnits(marginTop + marginBottom);
		float w = pw / columnCount;
		float h = ph / rowCount;
		x = (int) ((dragx - MeasureSpec.toWorldUnits(marginLeft)) / w);
		y = (int) ((dragy - MeasureSpec.toWorldUnits(marginBottom)) / h);
		dest[0] = Math.min(columnCount - 1, x);
		dest[1] = Math.max(0, rowCount - 1 - y)
				+ (currentPage * rowCount);

	}

	boolean placeItem(GLView child, int x, int y, boolean animate,
			boolean layout) {
		// Null means an empty cell; returning false tells animateDragOver the hole did not move.
		if (child == null)
			return false;

		final CellPosition p = (CellPosition) child.getLayoutParams();
		// The old pixel position is kept before the cell is recomputed, so the tween can start
		// from it.
		final int startx = p.x;
		final int starty = p.y;
		p.column = x;
		p.row = y;
		// The reversed placement also needs the view width, converted back to pixels.
		if (pageWrap) {
			p.placeCellReversed(cellWidth, cellHeight, cellGapX, cellGapY,
					rowCount, MeasureSpec.toPixels(viewWidth), marginLeft,
					marginBottom);
		} else {
			p.placeCell(cellWidth, cellHeight, cellGapX, cellGapY, rowCount,
					marginLeft, marginBottom);
		}
		final int endx = p.x;
		final int endy = p.y;
		TweenAnimation t = new TweenAnimation();
		t.setDuration(300000000L);
		t.setListener(new CellAnimation(this, p, startx, endx, starty, endy, child));
		postRenderCommand(t);
		return true;

	}

	@Override
	protected boolean isVisibleIn(Frustum frustum, RenderState transform) {
		// Icons are bound lazily when the grid is cull-checked.
		loadIcons();
		return super.isVisibleIn(frustum, transform);
	}

	@Override
	protected LayoutParams createDefaultLayoutParams() {
		return createCellPosition();
	}

	@Override
	protected LayoutParams resolveLayoutParams(LayoutParams newParam) {
		return createCellPosition();
	}

	@Override
	public void onItemDropped(ItemDropCallback callback, Object item, int direction) {
		// Hides the status bar while an item is being dropped; onDrop and onDragFinished restore
		// it.
		controller.getLauncher().setStatusBarHidden(true);
	}

	@Override
	public boolean canDrop(DragItem dragController) {

		// Accepts every drag.
		return true;
	}

	public void addItem(final AppShortcutInfo info) {
		final AppIcon view = createItemView(info);
		// A view without a texture falls back to the default region, which IconBinder later treats
		// as not yet loaded.
		if (view.getTextureRegion() == null) {
			view.setIconShader(controller.getLauncher()
					.getAppLauncher().getDefaultRegion());
		}
		setTexture(view);

	}

	public void addItems(List<AppShortcutInfo> items) {
		addItems(items, false);
	}

	/**
	 * Each item is added on the LauncherModel queue. deleteFromData also removes it from the
	 * screen layout first and makes HiddenAppAdder write its new container to the database.
	 */
	public void addItems(List<AppShortcutInfo> items, boolean deleteFromData) {
		for (AppShortcutInfo info : items) {
			if (deleteFromData)
				controller.getScreenLayout().deleteItem(info);
			LauncherModel.enqueue(new HiddenAppAdder(this, info, deleteFromData));
		}

	}

	/**
	 * Matches by intent component and drops every match. It then clears the grid and re-adds the
	 * rest, so they take consecutive cells from createCellPosition. Children whose data is not an
	 * AppShortcutInfo are not re-added. Returns whether anything matched.
	 */
	public boolean removeItem(AppShortcutInfo info) {
		ArrayList<AppShortcutInfo> remaining = new ArrayList<AppShortcutInfo>();
		boolean found = false;
		for (int i = 0; i < getCount(); ++i) {
			Object tag = getItem(i).getUserData();
			if (tag instanceof AppShortcutInfo) {
				Intent current = ((AppShortcutInfo) tag).intent;
				Intent wanted = info.intent;
				if (current.getComponent().equals(wanted.getComponent())) {
					found = true;
				} else {
					remaining.add((AppShortcutInfo) tag);
				}
			}
		}
		// rebuild the grid from the items that did not match
		removeAllChildren();
		for (int i = 0; i < remaining.size(); ++i) {
			addItem(remaining.get(i));
		}
		return found;
	}

	@Override
	public void onDragMove(DragItem dragController) {
	}

	@Override
	public void onDragEnd(DragItem dragController) {
		// The drag offset is used as the pointer position when finding the hovered cell.
		pointToCell(dragController.offsetX, dragController.offsetY, dragCell);
		updateDragTarget(dragCell[0], dragCell[1]);
	}

	/**
	 * Recomputes the pixel position from the current column and row and sets it at once, without a
	 * tween.
	 */
	public void snapToCell(GLView child) {
		if (child != null && child.getLayoutParams() instanceof CellPosition) {
			CellPosition p = (CellPosition) child.getLayoutParams();
			int column = p.column;
			int row = p.row;
			if (pageWrap) {
				p.placeCellReversed(cellWidth, cellHeight, cellGapX, cellGapY,
						rowCount, MeasureSpec.toPixels(viewWidth), marginLeft,
						marginBottom);
			} else {
				p.placeCell(cellWidth, cellHeight, cellGapX, cellGapY, rowCount,
						marginLeft, marginBottom);
			}
			child.setLocalPosition(MeasureSpec.toWorldUnits(p.x),
					MeasureSpec.toWorldUnits(p.y), 0);
		}
	}

	@Override
	protected void layoutItems(boolean b) {
		super.layoutItems(b);
	}

	@Override
	protected void onScrollEnd() {
		super.onScrollEnd();

	}

	@Override
	protected void onScrollStart() {
		super.onScrollStart();
	}

	@Override
	public boolean onLongClick(GLView v) {
		// Records the pressed cell as origin, hole and last handled cell, then parks the item at
		// -1,-1 so getViewAt and the reshuffle skip it while it is dragged.
		CellPosition x = (CellPosition) v.getLayoutParams();
		dragStarted = false;
		originCell[0] = targetCell[0] = lastDropCell[0] = x.column;
		originCell[1] = targetCell[1] = lastDropCell[1] = x.row;
		x.column = -1;
		x.row = -1;
		controller.getControllerHub().startWidgetDrag(v, this, v.getUserData(),
				DragController.MODE_IDLE);
		controller.getLauncher().setStatusBarHidden(true);

		return false;
	}

	public void setTexture(GLView view) {
		// Adds the view, recomputes pages and returns to page 0; paging is unlocked once there is
		// more than one page.
		view.propagateParent(this);
		addChild(view);
		updatePageCount();
		System.out.println("add to hidden list --- >" + pageCount + " "
				+ view.getLayoutParams());
		updateTransform();
		setCurrentPage(0);
		if (pageCount > 1) {
			unlock();
		}
	}

	@Override
	public void updatePageCount() {
		// Keeps the indicator's dot count in step when an indicator is set.
		super.updatePageCount();

		System.out.println("add to hidden list --- >" + pageCount + " " + indicator);
		if (indicator != null) {
			indicator.setPageCount(pageCount);

			System.out.println("add to hidden list --- >" + pageCount + " "
					+ indicator);
			if (getCount() > 0) {
			}

		}
	}

	public void addAppsToAllApps(List<AppShortcutInfo> items) {

		ArrayList<AppInfo> appsl = new ArrayList<AppInfo>();
		for (AppShortcutInfo shortcutInfo : items) {
			// The hidden row goes first, at once: the list skips apps still stored under -103.
			controller.getLauncher().getContentResolver().delete(
					FavoritesUris.buildFavoritesUri(shortcutInfo.itemId, false), null, null);
			// Shortcuts whose component is not in the app list are skipped; the found apps go to
			// the panel in one batch.
			AppInfo info = controller.getLauncher().getLauncherModel()
					.getAppListManager().findApp(shortcutInfo.intent.getComponent());
			if (info != null) {
				DebugLog.log("add app to all apps --- >" + info.title + " "
						+ info.intent);
				appsl.add(info);
			}
		}

		controller.getAllAppsPanel().addApps(appsl);
	}

	@Override
	public int getPageCount() {
		return super.getPageCount();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {
		// Cell size comes from the first child's measured size, so other children are expected to
		// match it. Leftover space is split into gaps: width 1080 with margins of 100 and 100 and
		// four 200-pixel cells leaves 80, giving cellGapX 80/3 = 26. One column or row gives no
		// gap, which avoids dividing by zero.
		int pw = MeasureSpec.getSize(widthSpec);
		int ph = MeasureSpec.getSize(heightSpec);
		int pd = MeasureSpec.getSize(depthSpec);
		if (getCount() > 0) {
			GLView child = getItem(0);
			measureChild(child, widthSpec, heightSpec, depthSpec);
			int childWidth = 0;
			int childHeight = 0;
			int rowCount = this.rowCount;
			int columnCount = this.columnCount;
			childWidth = child.getMeasuredWidth();
			childHeight = child.getMeasuredHeight();
			cellWidth = childWidth;
			cellHeight = childHeight;

			int occupiedWidth = cellWidth * columnCount;
			int occupiedHeight = cellHeight * rowCount;

			int freeWidth = pw - marginLeft - marginRight - occupiedWidth;
			int freeHeight = ph - marginTop - marginBottom - occupiedHeight;

			cellGapX = columnCount == 1 ? 0 : freeWidth / (columnCount - 1);
			cellGapY = rowCount == 1 ? 0 : freeHeight / (rowCount - 1);

			layoutChildren(widthSpec, heightSpec, depthSpec);
		}
		// An empty folder keeps its old cell size but still updates its view size. With page wrap,
		// the measured width spans all pages.
		viewWidth = MeasureSpec.toWorldUnits(pw);
		viewHeight = MeasureSpec.toWorldUnits(ph);
		setMeasuredSize(pageWrap ? pw * this.pageCount : pw, ph, pd);
	}
}
