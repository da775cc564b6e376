/*
 * Shows one folder's shortcuts as a vertically scrolling grid of icons in the GL workspace, with
 * an optional add icon placed after the last shortcut. bindFolder builds one AppIcon per item of
 * the bound folder's FolderInfo and gives each a GridLayoutParams cell. layoutChildren, placeIcon
 * and moveIcon turn grid cells into local positions, with row 0 drawn highest. During a drag,
 * onLongClick, setDragCell, shiftIcons and onDrop share the drag cell arrays to reorder icons,
 * then write the new cells through LauncherModel. handleTouch turns vertical drags and flings into
 * clamped scrolling, and handleItemCountChange dissolves the folder once one or no items remain.
 */
package com.jalvaza.launcher3d.view.folder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.appeaser.deckview.utilities.LogUtis;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.ItemListCallback;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.IconStatus;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.launcher3d.view.ItemCollectionListener;
import com.jalvaza.launcher3d.view.PagedView;
import com.jalvaza.launcher3d.view.VerticalScrollView;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.LayoutHost;
import com.jalvaza.opengles2.ui.LayoutParams;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.BoundingBox;
import com.kusoman.math.Frustum;

import java.util.ArrayList;

/**
 * 文件夹中显示的view
 */
public class FolderView extends VerticalScrollView implements ItemDropCallback,
		ItemListCallback, StateListener, CullChecker {
	/**
	 * Paged view taken from the layer in the constructor and handed out by getPagedView.
	 */
	FolderPagedView scene;
	/**
	 * Folder whose FolderInfo supplies the items; null until bindFolder, and the drop, click and
	 * refresh paths read it without a check.
	 */
	FolderView2 folderData;
	/**
	 * Row count from the last layoutChildren; placeIcon and moveIcon compute cellY % rowCount, so
	 * a layout with children must have run before them.
	 */
	int rowCount;
	/**
	 * Horizontal gap between columns in pixels, recomputed by layoutChildren and read by placeIcon
	 * and moveIcon.
	 */
	int cellGap;

	protected boolean scrollEnabled = true;
	protected boolean itemsTouchable = true;

	ReadyCheck backPressCheck = new BackPressHandler(this);

	/** 添加按钮 */
	AppIcon addIcon;
	/**
	 * Last value passed to setAddIconVisible.
	 */
	private boolean addIconVisible = true;

	/**
	 * Icons per row; every grid index i maps to column i % columns and row i / columns.
	 */
	protected int columns;
	protected float cellWidth;
	/**
	 * Extra space in world units that onMeasure adds below the last row.
	 */
	private float extraBottom;
	protected float cellHeight;

	/**
	 * Passes zero for extraBottom and maxHeight, so layout and measuring fall back to the
	 * workspace or parent width.
	 */
	public FolderView(WorkspaceLayer p, int columns, float cellWidth,
			float cellHeight) {
		this(p, columns, cellWidth, cellHeight, 0.0F, 0.0F);
	}

	/**
	 * When positive, used as the row width in layoutChildren and onMeasure instead of the
	 * workspace or parent width.
	 */
	protected float maxHeight;

	public FolderView(WorkspaceLayer p, int columns, float cellWidth,
			float cellHeight, float extraBottom, float maxHeight) {
		super(p);
		this.columns = columns;
		this.cellHeight = cellHeight;
		this.cellWidth = cellWidth;
		this.maxHeight = maxHeight;
		setMargins(0, 200, 0, 0, 0, 0);
		scene = p.getFolderPages();
		// Row gap in pixels: 85% of the workspace height, minus five cell heights, shared over
		// four gaps so that five rows fill that height. For example, a height of 10 and a cell
		// height of 1.5 give (8.5 - 7.5) / 4 = 0.25 world units.
		childGap = MeasureSpec.toPixels((workspace
				.getHeightPx() * 0.85F - MeasureSpec.toWorldUnits(Launcher.getCellHeight()) * 5.0F) / 4.0F);
		this.extraBottom = extraBottom;
		// Registers for item list callbacks; onItemsAdded, onItemsRemoved and onItemsUpdated do
		// nothing here.
		workspace.getLauncher().addItemListCallback((ItemListCallback) this);
	}

	/**
	 * 设置文件夹的行间距.
	 */
	public void setRowGap(int c) {
		// Replaces the row gap computed in the constructor, in pixels; positions change at the
		// next layout.
		childGap = c;
	}

	@Override
	protected void endScroll() {
		super.endScroll();
		if (getCount() == 0 || folderData == null) {
		}
	}

	@Override
	protected void beginScroll() {
		// Centres each child's pivot so that later scaling acts around the icon's middle, then
		// ensures the clip rectangle exists.
		super.beginScroll();
		for (int i = 0; i < getCount(); i++) {
			GLView c = getItem(i);
			c.setPivotX(c.getWorldWidth() * .5f);
			c.setPivotY(c.getWorldHeight() * .5f);
		}
		onScrollStop();
	}

	@Override
	protected void onRelayout() {
		// Positions come from grid cells, so a relayout needs no measuring pass.
		layoutChildren();
	}

	@Override
	public void onDrop(GLView source, DragItem ref, boolean success, boolean b) {
		// Either puts the dragged icon back into its current hole or removes it from the folder.
		// It then saves every moved cell unless the folder was dissolved.
		GLView v = ref.dragView;
		boolean dissolved = false;
		if (addIcon != null) {
			// Restores the add icon visibility that onLongClick changed.
			addIcon.setVisibility(0);
		}
		DebugLog.log("drag from folder --- >" + source);
		if (source == null || source instanceof FolderDropTarget) {

			// The drag ended inside this folder, so the icon takes dragFromCell, the hole that
			// shiftIcons has moved along while dragging.
			GridLayoutParams lp = (GridLayoutParams) v.getLayoutParams();
			lp.gridX = dragFromCell[0];
			lp.gridY = dragFromCell[1];
			placeIcon(v);
			v.updateTransform();
			v.setVisibility(0);
			if (v.getParent() == null) {
				addChild(v);
			}
			ref.container.onCancelled();
			// A PositionItemRunnable runs on the handler 300 ms later, after the icon is back in
			// place.
			getHandler().postDelayed(new PositionItemRunnable(this), 300L);
			folderData.refreshChildIcons();
		} else {
			// Dropped elsewhere: the view and its shortcut leave this folder, and crow counts the
			// children that are left, including the add icon.
			v.removeFromParent(false);
			FolderInfo folderInfo = (FolderInfo) folderData.getUserData();
			folderInfo.removeItem((AppShortcutInfo) v.getUserData());
			int crow = getCount();
			int size = folderInfo.items.size();
			// With more than one item left, or when dropped on the workspace (whose follow-up task
			// dissolves a folder left with one), the add icon moves to the new last slot. Otherwise
			// handleItemCountChange dissolves the folder.
			if (size > 1 || source instanceof Workspace) {
				// Shifts the icons after the hole back by one cell to close the gap. The add icon
				// then takes the last index: with columns 4 and two shortcuts plus the add icon
				// left, it goes to (2,0).
				setDragCell(crow % columns, crow / columns);
				if (!b)
					ref.container.onCancelled();
				GridLayoutParams lp = (GridLayoutParams) addIcon.getLayoutParams();
				lp.gridX = (getCount() - 1) % columns;
				lp.gridY = (getCount() - 1) / columns;
				addIcon.requestRedraw();
			} else {
				handleItemCountChange(size, folderInfo);
				dissolved = true;
			}
			folderData.setFolderView(this);
			folderData.refreshChildIcons();
		}

		// 记录整个文件夹中item的位置变化情况。
		if (!dissolved && !(dragOriginCell[0] == dragFromCell[0] && dragOriginCell[1] == dragFromCell[1])) {
			Launcher launcher = workspace.getLauncher();
			int C = getCount();
			for (int i = 0; i < C; i++) {
				GLView child = getItem(i);
				if (child == addIcon)
					continue;
				AppShortcutInfo info = (AppShortcutInfo) child.getUserData();
				GridLayoutParams lp = ((GridLayoutParams) child.getLayoutParams());

				DebugLog.log("drag from folder 11 --- >" + source + " "
						+ ((ItemInfo) child.getUserData()).title);
				// The same grid cell is written into both the loc and the cell fields before each
				// item is persisted.
				info.locX = lp.gridX;
				info.locY = lp.gridY;
				info.cellX = lp.gridX;
				info.cellY = lp.gridY;
				LauncherModel.updateItem((Context) launcher, (ItemInfo) info);
			}
		}
	}

	@Override
	public void onItemsAdded(ArrayList<AppInfo> item) {
	}

	/**
	 * Dissolves the folder when it holds one or no items; larger folders are left unchanged.
	 */
	public void refreshFolder() {
		FolderInfo info = (FolderInfo) folderData.getUserData();
		DebugLog.log("refresh folder first --- >" + info.items.size() + " " + info.title);
		handleItemCountChange(info.items.size(), info);
	}

	public void onScrollStop() {
		// Builds the clip rectangle once; later calls keep the first one.
		if (this.getClipRect() == null) {

			BoundingBox box = getBounds();
			float[] floats = new float[3];
			box.getLower(floats);
			workspace.toScreenPoint(floats);
			box.getUpper(floats);
			workspace.toScreenPoint(floats);
			Rect clipRect = new Rect();
			clipRect.left = 0;
			clipRect.right = Launcher.getScreenWidth();
			clipRect.top = 0;
			// The clip spans the full screen width and the top 85% of the screen height. On API 18
			// and later, any navigation bar height is subtracted: a height of 1920 with a 144 bar
			// gives 1632 - 144 = 1488.
			if (Build.VERSION.SDK_INT < 18) {
				clipRect.bottom = (int) (Launcher.getScreenHeight() * 0.85F);
			} else {
				if (Launcher.hasNavigationBar()) {
					clipRect.bottom = (int) (LauncherUtils.getScreenHeight(workspace.getLauncher())
							* 0.85F - LauncherUtils.getNavigationBarHeight(workspace
							.getLauncher()));
				} else {
					clipRect.bottom = (int) (LauncherUtils.getScreenHeight(workspace.getLauncher()) * 0.85F);
				}
			}
			DebugLog.log("on folder page start moving --- >"
					+ Launcher.getScreenHeight()
					+ " "
					+ LauncherUtils.getScreenHeight(workspace.getLauncher())
					+ " "
					+ LauncherUtils.getNavigationBarHeight(workspace.getLauncher()));
			this.setClipRect(clipRect);
		}
	}

	@Override
	public void snapToNearestPage() {
		// If the view sits at or above local y 0, the scroll returns to 0. Otherwise pagePosition
		// is clamped to [0, maxScroll], where maxScroll is -localY plus 15% of the workspace
		// height minus one row gap.
		if (this.getLocalY() >= 0.0F) {
			pagePosition = 0.0F;
		} else {
			float maxScroll = -this.getLocalY()
					+ workspace.getHeightPx() * 0.15F
					- MeasureSpec.toWorldUnits(childGap);
			if (pagePosition > maxScroll) {
				pagePosition = maxScroll;
			}
			if (pagePosition < 0.0F) {
				pagePosition = 0.0F;
			}
			DebugLog.log("sanp to default --- >" + pagePosition + " " + maxScroll + " " + 0.0F);
		}
		// pagePosition / pageSizeInv turns the world offset into a scroll value, and the snap is
		// animated over 500.
		smoothScrollTo(0, (int) (pagePosition / pageSizeInv), 500);
	}

	protected void layoutChildren() {
		// With no children, rowCount and cellGap keep their old values.
		int c = getCount();
		if (c == 0)
			return;
		// Rounds the row count up: 6 children in 4 columns give 2 rows.
		int rows = ((c - 1) / columns) + 1;
		rowCount = rows;
		float w = maxHeight > 0.0F ? maxHeight
				: workspace.getWidthPx();
		// Spreads the width left after margins and cells over columns - 1 gaps. For example, a
		// width of 10 with cellWidth 2 and 4 columns gives (10 - 8) / 3 ≈ 0.67.
		float gap = (w - MeasureSpec.toWorldUnits(marginLeft) - MeasureSpec.toWorldUnits(marginRight) - cellWidth
				* columns)
				/ (columns - 1);
		cellGap = MeasureSpec.toPixels(gap);

		for (int i = 0; i < c; i++) {
			GLView v = getItem(i);

			// Index order is the default cell; a child with GridLayoutParams uses its stored cell
			// instead.
			int cx = i % columns;
			int cy = i / columns;
			LayoutParams layoutParams = v.getLayoutParams();
			if (layoutParams instanceof GridLayoutParams) {
				cx = ((GridLayoutParams) (v.getLayoutParams())).gridX;
				cy = ((GridLayoutParams) (v.getLayoutParams())).gridY;
			}
			float x = cx * (cellWidth + gap);
			// Row 0 is placed highest. With 2 rows, cy 0 gets y = cellHeight + row gap and cy 1
			// gets y = 0.
			float y = (rows - 1 - (cy % rows)) * (cellHeight + MeasureSpec.toWorldUnits(childGap));
			// The cached pixel position is where moveIcon starts its animation next time.
			if (layoutParams instanceof GridLayoutParams) {
				((GridLayoutParams) v.getLayoutParams()).pixelX = MeasureSpec.toPixels(x);
				((GridLayoutParams) v.getLayoutParams()).pixelY = MeasureSpec.toPixels(y);
			}
			v.setLocalPosition(x, y, 0.0F);

		}
	}

	private int itemCount;

	/**
	 * 找出桌面上尚未放入当前文件夹的快捷方式，并交给后台任务显示。
	 */
	public void reloadItems() {
		// The listener is created once and kept in folderCallback.
		if (folderCallback == null) {
			folderCallback = new ShortcutLoadListener(this);
		}
		ArrayList<AppShortcutInfo> appShortcut = new ArrayList<AppShortcutInfo>();
		appShortcut.addAll(LauncherModel.loadShortcuts(workspace.getLauncher(), -100L, true));
		ArrayList<AppShortcutInfo> folderInfos = ((FolderInfo) folderData.getUserData()).items;
		ArrayList<AppShortcutInfo> removeInfo = new ArrayList<AppShortcutInfo>();
		int c = appShortcut.size();

		// Drops desktop shortcuts already in this folder. Items of type 0 on both sides match by
		// intent URI; any other pair matches by actionId.
		for (int i = 0; i < c; i++) {
			AppShortcutInfo info = appShortcut.get(i);
			int f = folderInfos.size();
			for (int j = 0; j < f; j++) {
				AppShortcutInfo folderInfo = folderInfos.get(j);
				if (info.itemType == 0 && folderInfo.itemType == 0) {
					if (info.intent != null && info.intent.toUri(0).equals(folderInfo.intent.toUri(0))) {
						removeInfo.add(info);
					}
					/** 也当做同一个actionId的程序对待 */
				} else {
					if (info.actionId == folderInfo.actionId) {
						removeInfo.add(info);
					}
				}
			}
		}
		// removeAll deletes every equal entry, so a shortcut that matches several folder items is
		// still removed once.
		appShortcut.removeAll(removeInfo);

		for (AppShortcutInfo shortcutInfo : appShortcut) {
			LogUtis.log("need show info --- > " + shortcutInfo.title + " "
					+ shortcutInfo.iconTexture);
			// Missing textures are filled from IconTextureCache on the calling thread before
			// ShowItemsRunnable runs on the loader thread.
			if (shortcutInfo.iconTexture == null) {
				shortcutInfo.iconTexture = IconTextureCache.getInstance()
						.getShortcutRegion(shortcutInfo, true);
			}
		}
		ShowItemsRunnable run = new ShowItemsRunnable(this, appShortcut);
		LauncherModel.runOnLoaderThread(run);

	}

	private void shiftIcons(int[] dragOrigin, int[] dragTo) {
		// Moves icons one cell at a time in row-major order, each into the current hole.
		// dragOrigin (in practice dragFromCell) is updated to the cell just emptied, so it always
		// tracks the hole.
		if (LauncherUtils.isGreater(dragTo, dragOrigin)) {
			int x = dragOrigin[0];
			int y = dragOrigin[1];
			boolean pushed = false;
			// A hole in the last column means scanning starts at column 0 of the next row.
			if (x >= columns - 1) {
				y++;
				pushed = true;
			}
			// Forward case: with columns 4, hole (1,0) and target (2,1), the icons at (2,0),
			// (3,0), (0,1), (1,1) and (2,1) each move back one cell, leaving the hole at (2,1).
			for (; y <= dragTo[1]; y++) {
				int startX = (y == dragOrigin[1] && !pushed) ? (x + 1) : 0;
				int endX = (y < dragTo[1]) ? (columns - 1) : dragTo[0];
				for (int xx = startX; xx <= endX; xx++) {
					GLView target = getIconAt(xx, y);
					// moveIcon refuses empty cells and the add icon, so those cells do not move
					// the hole.
					if (moveIcon(target, dragOrigin[0], dragOrigin[1], true,
							true)) {
						System.out.println("folder real time animate --- > " + dragOrigin[0] + "x"
								+ dragOrigin[1] + " " + xx + "x " + y + " ");
						dragOrigin[0] = xx;
						dragOrigin[1] = y;
					}
				}
			}

		} else {
			int endX = dragOrigin[0];
			int endY = dragOrigin[1];
			boolean pushed = false;
			// Backward case: walks from the cell before the hole down to the target, moving each
			// icon forward one cell. A hole in column 0 starts the scan at the last column of the
			// previous row.
			if (endX == 0) {
				endY--;
				pushed = true;
			}
			System.out.println("folder real time animate111 --- > " + dragOrigin[0] + "x"
					+ dragOrigin[1] + " " + endY);
			for (; endY >= dragTo[1]; endY--) {
				int startX = endY == dragOrigin[1] && !pushed ? dragOrigin[0] - 1 : columns - 1;
				int stopX = endY > dragTo[1] ? 0 : dragTo[0];
				for (int startpX = startX; startpX >= stopX; startpX--) {
					GLView target = getIconAt(startpX, endY);
					if (moveIcon(target, dragOrigin[0], dragOrigin[1], true, true)) {
						dragOrigin[0] = startpX;
						dragOrigin[1] = endY;
					}
				}
			}
		}
	}

	private int[] dragOriginCell = new int[2];
	private int[] dragFromCell = new int[2];
	private int[] dragToCell = new int[2];
	private int[] lastTouchCell = new int[2];

	public void setDragCell(int x, int y) {
		// Shifting runs only when the reported cell differs from the last one, so repeated move
		// events over one cell do nothing.
		if (x != lastTouchCell[0] || y != lastTouchCell[1]) {
			dragToCell[0] = x;
			dragToCell[1] = y;
			lastTouchCell[0] = x;
			lastTouchCell[1] = y;
			shiftIcons(dragFromCell, dragToCell);
		}
	}

	public void scrollToOffset(float i, int time) {
		// Starts the animated scroll and reports the target offset to onScrollOffset at once, not
		// when the scroll ends.
		smoothScrollTo(0, (int) (i / pageSizeInv), time);
		onScrollOffset(i);
	}

	@Override
	protected void onScrollOffset(float scroll) {
		super.onScrollOffset(scroll);

	}

	@Override
	public void scrollToFraction(float frac) {
		// The fraction is passed as a world offset, with a duration of 0.
		scrollToOffset(frac, 0);
	}

	@Override
	public void onItemsRemoved(ArrayList<AppInfo> item) {

	}

	@Override
	public void onItemsUpdated(ArrayList<AppInfo> item) {

	}

	public FolderPagedView getPagedView() {
		return scene;
	}

	/** Fades this folder page's icons with the folder layout. */
	public void setBackgroundAlpha(float alpha) {
		// Only AppIcon children receive the alpha, through onOffsetChanged.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			GLView child = getItem(i);
			if (child instanceof AppIcon) {
				((AppIcon) child).onOffsetChanged(alpha);
			}
		}
	}

	public FolderView2 getFolderData() {
		return folderData;
	}

	public int getColumns() {
		return columns;
	}

	@Override
	public boolean onLongClick(GLView item) {
		// Long-pressing the add icon does nothing. For any other icon, both the origin and the
		// hole start at its cell.
		if (item != addIcon) {
			addIcon.setVisibility(1);

			GridLayoutParams lp = (GridLayoutParams) item.getLayoutParams();
			dragOriginCell[0] = dragFromCell[0] = lp.gridX;
			dragOriginCell[1] = dragFromCell[1] = lp.gridY;

			// Cell (-1,-1) keeps the dragged icon out of getIconAt, so shiftIcons never moves it
			// while icons are shuffled.
			lp.gridX = -1;
			lp.gridY = -1;

			workspace.getControllerHub().startWidgetDrag(item, this, item.getUserData(),
					DragController.MODE_IDLE);
		}
		// Always returns false, including after a drag has started.
		return false;
	}

	@Override
	public void onClick(GLView view) {
		Object tag = view.getUserData();
		if (tag instanceof AppShortcutInfo) {
			AppIcon icon = (AppIcon) view;
			AppShortcutInfo info = (AppShortcutInfo) tag;
			// Icons not in delete status open their shortcut through AddShortcutRunnable 500 ms
			// later. Any view without an AppShortcutInfo, such as the add icon with its string
			// user data, reloads candidate shortcuts.
			if (icon.getStatus() != IconStatus.STATUS_DELETE) {
				AddShortcutRunnable clickRunnable = new AddShortcutRunnable(this, info);
				workspace.getLauncher().getHandler().postDelayed(clickRunnable, 500L);
			}
		} else {
			reloadItems();
		}
	}

	@Override
	protected boolean handleTouch(MotionEvent ev) {
		boolean r = false;

		int i = ev.getAction();

		// While a child holds the touch, the superclass routes the event. Otherwise the folder
		// handles it as scrolling.
		if (touchTarget != null) { // if some element is being touched directly
			r = super.handleTouch(ev);
		} else {
			trackVelocity(ev);
			switch (i) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				DebugLog.log("folder touch up --- >" + touchDownScroll);
				// touchState 1 is set only by a vertical move, so only an up or cancel after
				// scrolling reaches the fling logic.
				if (touchState == 1) {
					final float x = ev.getX();
					final float y = ev.getY();
					final VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					final int velocityX = (int) velocityTracker.getXVelocity();
					final int velocityY = (int) velocityTracker.getYVelocity();
					this.lastVelocityX = velocityX;
					this.lastVelocityY = velocityY;

					totalDeltaX += Math.abs(lastX + residualX - x);
					totalDeltaY += Math.abs(lastY + residualY - y);

					int newPage = currentPage;
					// A fling needs more than 25 px of total travel, a speed above
					// minFlingVelocity, and a move longer than flingDistanceRatio of the screen.
					// orientation 1 tests x and any other value tests y.
					boolean testIsFling = orientation == 1 ? (totalDeltaX > 25.0F) && (Math.abs(velocityX) > minFlingVelocity)
							: (totalDeltaY > 25.0F) && (Math.abs(velocityY) > minFlingVelocity);

					boolean isFling = orientation == 1 ? (Math.abs(velocityX) >= flingVelocityThreshold) && flingEnabled
							: (Math.abs(velocityY) >= flingVelocityThreshold) && flingEnabled;

					boolean isSignificantMove = orientation == 1 ? Math.abs((int) (x - downX2)) > Launcher.getScreenWidth()
							* flingDistanceRatio
							: Math.abs((int) (y - startY)) > Launcher
									.getScreenHeight() * flingDistanceRatio;

					float velocity = orientation == 1 ? velocityX : velocityY;

					testIsFling = testIsFling && isSignificantMove;
					// A positive velocity (finger moving down) ends with newPage at 0 or below,
					// and a negative one with at least 1. Only the sign decides the direction of
					// pagePosition below.
					if (testIsFling && velocity > 0.0F) {
						if (isFling) {
							newPage = Math.min(-1, -(int) (Math.abs(velocity
									- flingVelocityThreshold) / flingDivisor));
						} else {
							newPage = -1;
						}
						newPage = newPage + 1;
						if (loop && currentPage == 0 && (scrollY < 0 || scrollX > 0)) {
							newPage = newPage - 1;
						}
					} else if (testIsFling && velocity < 0.0F) {
						if (isFling) {
							newPage = Math.max(1,
									(int) (Math.abs(flingVelocityThreshold + velocity) / flingDivisor));
						} else {
							newPage = 1;
						}
					} else {
						newPage = 0;
					}
					final int deltaXPages = newPage;
					// Each fling moves pagePosition by |velocity| * 0.0005, so -4000 px/s adds 2
					// world units, clamped to the same [0, maxY] range as snapToNearestPage.
					if (testIsFling) {
						float maxY = -this.getLocalY()
								+ workspace.getHeightPx()
								* 0.15F
								- MeasureSpec.toWorldUnits(childGap);
						if (deltaXPages > 0) {
							if (pagePosition < 0.0F) {
								pagePosition += Math.abs(velocity) * 0.0005f;
								if (this.getLocalY() >= 0.0F) {
									pagePosition = 0.0F;
								} else {
									if (pagePosition > maxY) {
										pagePosition = maxY;
									}
									if (pagePosition < 0.0F) {
										pagePosition = 0.0F;
									}
								}
							} else {
								pagePosition += Math.abs(velocity) * 0.0005f;
								if (pagePosition > maxY) {
									pagePosition = maxY;
								}
								if (pagePosition < 0.0F) {
									pagePosition = 0.0F;
								}
							}
						} else {
							if (Math.abs(deltaXPages) == 0) {
							}
							pagePosition -= Math.abs(velocity) * 0.0005f;
							if (pagePosition > maxY) {
								pagePosition = maxY;
							}
							if (pagePosition < 0.0F) {
								// A fast downward fling (at least 2500) from scroll position 0
								// jumps to a negative offset of 85% of the workspace height minus
								// three cell heights and two row gaps. Other overshoots clamp to
								// 0.
								if (touchDownScroll == 0.0F && Math.abs(velocity) >= 2500.0F) {
									pagePosition = -(workspace.getHeightPx()
											* 0.85F
											- MeasureSpec.toWorldUnits(Launcher.getCellHeight()) * 3.0F - MeasureSpec
												.toWorldUnits(childGap) * 2.0F);
								} else {
									pagePosition = 0.0F;
								}
							}
						}
						final int newX = (int) (pagePosition / pageSizeInv);

						// Integer division makes temp a whole multiple of 300 screen widths.
						// Longer distances scale inversely with speed, and the result is never
						// below 300: a distance of 2500 with width 1080 gives 600, then 600 / 4000
						// * 200 = 30, raised to 300.
						int temp = (Math.abs(newX - getScrollY()) / Launcher.getScreenWidth()) * 300;
						int duration = temp > 300 ? (int) (temp / Math.abs(velocity) * 200.0F) : temp;
						smoothScrollTo(0, newX, duration < 300 ? 300 : duration);
						invalidate();
					} else {
						snapToNearestPage();
					}

					touchState = 0;
					recycleVelocityTracker();
					break;
				}
				// A tap without scrolling while the screen layout is editing disables workspace
				// touch, unless this view or a parent PagedView is mid-drag.
				if (workspace.getScreenLayout().isEditing()) {
					if (!this.isTouchDragging()) {
						LayoutHost parent = this.getParent();
						if (parent != null && parent instanceof PagedView) {
							if (!((PagedView) parent).isTouchDragging()) {
								workspace.setTouchEnabled(false);
							}
						} else {
							workspace.setTouchEnabled(false);
						}
					}
				}
				touchState = 0;
				recycleVelocityTracker();
				// Up and cancel without a fling return false.
				return r;
			case MotionEvent.ACTION_MOVE:
				final float x = ev.getX();
				final float y = ev.getY();
				if (orientation == 1) {
					float deltaX = (lastX - x) + residualX;
					totalDeltaX += Math.abs(deltaX);

					int delta = (int) (deltaX);
					if (Math.abs(delta) >= 1f) {
						startFlingBy(-delta, 0.0F);
						lastX = x;
						residualX = deltaX - delta;
					}
				} else {
					// Vertical moves scroll by 2.5 times the finger delta and carry the fractional
					// remainder: a delta of 3.4 scrolls 8.5 and keeps 0.4 for the next event.
					if (!onCancelled()) {
						float deltaY = (lastY + residualY) - y;
						totalDeltaY += Math.abs(deltaY);
						int delta = (int) (deltaY);
						if (Math.abs(delta) >= 1f) {
							touchState = 1;
							startFlingBy(0, 2.5F * deltaY);
							lastY = y;
							residualY = deltaY - delta;
						}
					}
				}

				break;
			default:
				break;
			}
			System.out.println("on touch up or cancel 3 --- >" + touchState);
			r = true;
		}
		return r;
	}

	private void reloadIcons(ArrayList<AppShortcutInfo> folderInfos) {
		int c = folderInfos.size();
		System.out.println("remove from folder --- >" + folderInfos.size());
		// Only a list of two or more shortcuts is rebuilt here, cells following list index with
		// the add icon after them. One or zero items go to ItemUpdateRunnable on the loader thread
		// with that count.
		if (c > 1) {
			for (int i = 0; i < folderInfos.size(); i++) {
				AppShortcutInfo info = folderInfos.get(i);
				// Items whose intent has this package name are skipped but still use up their
				// index, so their cell stays empty.
				if ("com.show.launcher2".equals(ItemInfo
						.packageNameOf(info.intent))) {
					continue;
				}
				AppIcon icon = workspace.getLauncher().createAppIcon(info);
				icon.setCullChecker(this);
				addChild(icon);
				int column = i % columns;
				int row = i / columns;
				icon.setLayoutParams(new GridLayoutParams(column, row));
				requestRedraw();
			}
			if (addIcon != null) {
				int column = getCount() % columns;
				int row = getCount() / columns;
				GridLayoutParams gridParams = new GridLayoutParams(column, row);
				DebugLog.log("add icon in folder --- >" + column + "," + row);
				addIcon.setLayoutParams(gridParams);
				addChild(addIcon);
				addIcon.requestRedraw();
			}
			folderData.refreshChildIcons();
		} else {
			LauncherModel.runOnLoaderThread(new ItemUpdateRunnable(this, c));
		}

	}

	/**
	 * Only AppIcon children are scaled.
	 */
	public void setChildScale(final float x) {
		int c = getCount();
		for (int i = 0; i < c; i++) {
			GLView item = getItem(i);
			if (item instanceof AppIcon) {
				((AppIcon) item).setScale(x);
			}
		}

	}

	public void removeItem(final AppShortcutInfo folderInfo) {
		ItemInfo.packageNameOf(folderInfo.intent);
		// Uses the FolderInfo set as this view's user data, not folderData. Views other than that
		// are ignored.
		Object tag = this.getUserData();
		if (tag != null && tag instanceof FolderInfo) {
			FolderInfo FolderInfo = (FolderInfo) tag;

			DebugLog.log("after delete item folder 1 --- >" + FolderInfo.items.size()
					+ " " + FolderInfo.title + " " + folderInfo.intent.getComponent());
			ArrayList<AppShortcutInfo> removeInfo = new ArrayList<AppShortcutInfo>();
			ArrayList<AppShortcutInfo> reloadInfo = new ArrayList<AppShortcutInfo>();
			int c = FolderInfo.items.size();
			// Scans as many children as the folder has items. A child matches on the same actionId
			// (not -1) when neither intent has a component, or else on equal components.
			for (int i = 0; i < c; i++) {
				GLView item = this.getItem(i);
				if (item != null) {
					Object sinfo = item.getUserData();
					if (sinfo != null && sinfo instanceof AppShortcutInfo) {
						AppShortcutInfo shortcutInfo = (AppShortcutInfo) sinfo;
						if (shortcutInfo.actionId != -1
								&& shortcutInfo.actionId == folderInfo.actionId
								&& shortcutInfo.intent.getComponent() == null
								&& folderInfo.intent.getComponent() == null) {
							removeInfo.add(shortcutInfo);
						} else {
							Intent in1 = shortcutInfo.intent;
							Intent in2 = folderInfo.intent;
							if (in1 != null && in2 != null) {
								ComponentName componentN = in1.getComponent();
								if (componentN != null && componentN.equals(in2.getComponent())) {
									DebugLog.log("after delete item folder --- >"
											+ shortcutInfo.title + " "
											+ shortcutInfo.intent.getComponent() + " "
											+ FolderInfo.items.contains(shortcutInfo));
									removeInfo.add(shortcutInfo);
								} else {
									reloadInfo.add(shortcutInfo);
								}
							} else {
								reloadInfo.add(shortcutInfo);
							}
						}
					}
				}
			}
			DebugLog.log("after delete item folder --- >" + FolderInfo.items.size() + " "
					+ FolderInfo.title);
			// Matches leave the FolderInfo, and all icons are rebuilt from the kept shortcuts
			// only.
			FolderInfo.items.removeAll(removeInfo);
			removeAllChildren();
			reloadIcons(reloadInfo);
		}
	}

	public void addItem(AppShortcutInfo info) {
		if ("com.show.launcher2".equals(ItemInfo
				.packageNameOf(info.intent))) {
			return;
		}
		AppIcon newIcon = workspace.getLauncher().createAppIcon(info);
		newIcon.setCullChecker(this);
		GridLayoutParams gridParams;
		int C = getCount();

		// Assumes the add icon is the last child: the new icon takes its index C - 1, and the add
		// icon moves to index C.
		addChild(newIcon, C - 1);

		// With columns 4 and C = 5, the new icon gets (0,1) and the add icon moves to (1,1).
		gridParams = new GridLayoutParams((C - 1) % columns, (C - 1) / columns);
		newIcon.setLayoutParams(gridParams);
		newIcon.setPivotX(cellWidth * .5f);
		newIcon.setPivotY(cellHeight * .5f);
		newIcon.propagateParent(this);

		if (addIcon != null) {
			gridParams = (GridLayoutParams) addIcon.getLayoutParams();
			int column = C % columns;
			int row = C / columns;
			gridParams.gridX = column;
			gridParams.gridY = row;
			addIcon.requestRedraw();
		}

		itemCount++;
		requestRedraw();
		// Starts the scale and alpha animation for the inserted icon.
		detachChild(newIcon);
	}

	@Override
	protected void onMeasure(int parentWidthSpec, int parentHeightSpec,
			int heightMode) {

		int width = MeasureSpec.getSize(parentWidthSpec);
		MeasureSpec.getSize(parentHeightSpec);
		// A positive maxHeight overrides the parent's width, matching layoutChildren.
		if (maxHeight > 0.0F) {
			width = MeasureSpec.toPixels(maxHeight);
		}

		int c = getCount();
		if (c == 0) {
			setMeasuredSize(width, 0, 0);
			return;
		}

		layoutChildren(parentWidthSpec, parentHeightSpec, heightMode);
		int h = getItem(0).getMeasuredHeight();
		getItem(0).getMeasuredWidth();
		// Height is rows times the first child's height, plus the gaps between rows, plus
		// extraBottom. For example, 6 children in 4 columns give 2h + childGap + extraBottom.
		int column = (c - 1) / columns;
		int row = column + 1;
		setMeasuredSize(width, h * row + childGap * (row - 1)
				+ MeasureSpec.toPixels(extraBottom), 0);
	}

	public void bindFolder(FolderView2 folder) {
		// A null folder is ignored and the current icons remain.
		if (folder != null) {
			this.folderData = folder;

			removeAllChildren();
			TextureRegion tr = workspace.getLauncher().getAppLauncher().getDefaultRegion();
			ArrayList<AppShortcutInfo> folders = ((FolderInfo) folder.getUserData()).items;
			itemCount = folders.size();
			for (int i = 0; i < folders.size(); i++) {
				AppShortcutInfo info = folders.get(i);

				if ("com.show.launcher2".equals(ItemInfo
						.packageNameOf(info.intent))) {
					continue;
				}
				AppIcon icon = workspace.getLauncher().createAppIcon(info);
				// Shortcuts without a texture get the launcher's default region, stored on the
				// info itself.
				if (info.iconTexture == null) {
					info.iconTexture = tr;
					icon.setIconShader(info.iconTexture);
				}
				icon.setCullChecker(this);
				addChild(icon);
				int column = i % columns;
				int row = i / columns;
				icon.setLayoutParams(new GridLayoutParams(column, row));
				requestRedraw();
			}
			if (addIcon != null) {
				// The add icon takes the cell after the last list index, counting any skipped
				// items.
				int column = folders.size() % columns;
				int row = folders.size() / columns;
				GridLayoutParams gridParams = new GridLayoutParams(column, row);
				addIcon.setLayoutParams(gridParams);
				addChild(addIcon);
			}

			// Links the folder back to this view so that its child icons refresh from here.
			folderData.setFolderView(this);
		}

	}

	boolean moveIcon(GLView v, int cellX, int cellY, boolean animate,
			boolean overwrite) {
		// Returns false for empty cells and the add icon, which shiftIcons relies on to keep the
		// hole unchanged.
		if (v == null || v == addIcon) {
			return false;
		}

		GridLayoutParams gravityLayout = (GridLayoutParams) v.getLayoutParams();
		// The start position is the pixel cache written by the last layout or move.
		final int fX = gravityLayout.pixelX;
		final int fY = gravityLayout.pixelY;
		gravityLayout.gridX = cellX;
		gravityLayout.gridY = cellY;
		// Uses the same position formula as layoutChildren, then animates from the old to the new
		// pixel position through ItemMoveAnimation.
		float deltaX = (cellWidth + MeasureSpec.toWorldUnits(cellGap))
				* cellX;
		float deltaY = (rowCount - 1 - (cellY % rowCount))
				* (cellHeight + MeasureSpec.toWorldUnits(childGap));
		gravityLayout.pixelX = MeasureSpec.toPixels(deltaX);
		gravityLayout.pixelY = MeasureSpec.toPixels(deltaY);
		final int tX = gravityLayout.pixelX;
		final int tY = gravityLayout.pixelY;

		AnimationSet animationSet = new AnimationSet();
		animationSet.setDuration(300000000L);
		animationSet.setListener(new ItemMoveAnimation(this, gravityLayout, fX,
				tX, fY, tY, v));
		postRenderCommand(animationSet);
		return true;
	}

	@Override
	protected boolean isVisibleIn(Frustum frustum, RenderState state) {
		return super.isVisibleIn(frustum, state);
	}

	public void detachChild(final GLView v) {
		// Plays ScaleAlphaAnimationListener on the view as a render command; the view stays a
		// child.
		AnimationSet animationSet = new AnimationSet();
		animationSet.setDuration(200 * 1000 * 1000l);
		animationSet.setListener(new ScaleAlphaAnimationListener(this, v));
		postRenderCommand(animationSet);

	}

	/**
	 * 按网格坐标把子view放到对应位置。
	 */
	public void placeIcon(GLView v) {
		// Moves the view at once, without animation, using the same cell-to-position formula as
		// moveIcon.
		if (v != null && v.getLayoutParams() instanceof GridLayoutParams) {
			GridLayoutParams lp = (GridLayoutParams) v.getLayoutParams();
			int cellX = lp.gridX;
			int cellY = lp.gridY;
			v.setLocalPosition(cellX * (cellWidth + MeasureSpec.toWorldUnits(cellGap)),
					(rowCount - 1 - cellY % rowCount) * (cellHeight + MeasureSpec.toWorldUnits(childGap)), 0.0F);
		}
	}

	public GLView getIconAt(int x, int y) {
		// Linear scan that returns the first non-add child at the cell, or null if the cell is
		// empty. Every child checked must have GridLayoutParams.
		int c = childCount;
		for (int i = 0; i < c; i++) {
			GLView child = getItem(i);
			if (child == addIcon)
				continue;
			GridLayoutParams lp = ((GridLayoutParams) child.getLayoutParams());
			if ((lp.gridX == x) && (lp.gridY == y)) {
				return child;
			}
		}
		return null;
	}

	public void handleItemCountChange(int originalItemCount, FolderInfo folderInfo) {
		// A folder with two or more items is left alone. With one item, that shortcut takes over
		// the folder's cell, container, screen and location, is saved, and gets a workspace icon.
		if (originalItemCount <= 1) {
			workspace.getScreenLayout().deleteFolder(folderInfo);
			if (originalItemCount == 1) {
				AppShortcutInfo copy = folderInfo.items.get(0);
				copy.cellX = folderInfo.cellX;
				copy.cellY = folderInfo.cellY;
				copy.container = folderInfo.container;
				copy.screen = folderInfo.screen;

				copy.locX = folderInfo.locX;
				copy.locY = folderInfo.locY;
				System.out.println("remove from folder 1 --- >" + copy.title);
				LauncherModel.updateItem((Context) workspace.getLauncher(), (ItemInfo) copy);

				AppIcon icon = workspace.getLauncher().createAppIcon(copy);
				workspace.getScreenLayout().addIcon(icon, copy.screen, false, true);
			}
			// The folder record is deleted, and ClearFolderRunnable runs on the loader thread
			// after the screen layout has dropped the folder.
			LauncherModel.deleteItem(workspace.getLauncher(), folderInfo);
			LauncherModel.runOnLoaderThread(new ClearFolderRunnable(this));
		}
	}

	public void removeItems(final ArrayList<AppShortcutInfo> items, boolean removeFromWs) {
		new ArrayList<AppShortcutInfo>();
		ArrayList<AppShortcutInfo> removeItems = new ArrayList<AppShortcutInfo>();
		int c = getCount();
		// Children match the given items by equal intent component, and each match is deleted from
		// the model at once.
		for (int i = 0; i < c; i++) {
			GLView iconView = getItem(i);
			Object tag = iconView.getUserData();
			if (tag instanceof AppShortcutInfo) {
				AppShortcutInfo info = (AppShortcutInfo) tag;
				int C = items.size();
				for (int j = 0; j < C; j++) {
					if (items.get(j).intent.getComponent().equals(info.intent.getComponent())) {
						removeItems.add(info);
						LauncherModel.deleteItem(workspace.getLauncher(), info);
					}
				}
			}
		}
		final FolderInfo finfo = (FolderInfo) this.getUserData();
		ArrayList<AppShortcutInfo> FolderInfos = finfo.items;
		// Removes the matches from the FolderInfo in this view's user data, then rebuilds the
		// icons from what remains.
		FolderInfos.removeAll(removeItems);
		removeAllChildren();
		reloadIcons(FolderInfos);
	}

	/**
	 * Created lazily by reloadItems.
	 */
	ItemCollectionListener folderCallback;

	public void setAddIconVisible(boolean visible) {
		this.addIconVisible = visible;

		// A new add icon is made only when the flag is true and the workspace has an add texture.
		// Passing false keeps any existing icon, so this must run before bindFolder for the icon
		// to be placed.
		if (addIconVisible) {
			TextureRegion tr = workspace.getAddIconTexture();

			if (tr != null) {
				// add 图标
				addIcon = new AppIcon(cellWidth,
						cellHeight,
						"添加",
						tr);

				addIcon.setUserData("addIcon");
				addIcon.setStateListener(this);
			}
		}

	}
}
