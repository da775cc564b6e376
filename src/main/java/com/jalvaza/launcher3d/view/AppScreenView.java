/*
 * Holds one page of placed launcher items and keeps the host ScreenLayout's cell occupancy in step
 * with its children. Adding a child marks its cells in the host. Widget children (WidgetLifecycle)
 * are also positioned with host.placeAt and resumed when added; when removed, their cells are
 * unmarked and they are paused. findChildAt maps a grid cell to the child covering it,
 * deselectItem removes a child by matching user data, and onRelayout sizes every child from its
 * span. Down and up touches go to the host's frame when the frame claims them; every other event
 * takes the default GLView handling.
 */
package com.jalvaza.launcher3d.view;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherAppWidgetInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.widget.WidgetLifecycle;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.TouchDispatcher;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class AppScreenView extends GLView {
	private final ScreenLayout host;

	public AppScreenView(ScreenLayout host) {
		this.host = host;
		onSelectedChanged(true);
	}

	/**
	 * Returns the first child, in child order, whose cell rectangle contains pos, with pos[0] a
	 * column and pos[1] a row, or null when none does; children without ItemInfo user data are
	 * skipped.
	 */
	public GLView findChildAt(int[] pos) {
		GLView target = null;
		for (int i = 0; i < this.childCount; i++) {
			final GLView v = getItem(i);
			final Object info = v.getUserData();
			if (info instanceof ItemInfo) {
				ItemInfo info2 = (ItemInfo)info;
				// For plain items and app widgets, cellX/cellY are overwritten with locX/locY
				// before the test, so the lookup changes the stored info as a side effect.
				if (info2 instanceof PlainItemInfo) {
					info2.cellX = info2.locX;
					info2.cellY = info2.locY;
				}
				if (info2 instanceof LauncherAppWidgetInfo) {
					info2.cellX = info2.locX;
					info2.cellY = info2.locY;
				}
				
				// Inclusive last column and row: cellX 1 with spanX 2 gives right 2, so columns 1
				// and 2 both match.
				int right = (info2.cellX + info2.spanX - 1);
				int bottom = (info2.cellY + info2.spanY - 1);
				if (pos[0] >= info2.cellX && pos[0] <= right
						&& pos[1] >= info2.cellY && pos[1] <= bottom) {
					target = v;
					break;
				}
			}
		}

		return target;
	}

	@Override
	public void addChildAt(GLView child, int index, boolean triggerLayout) {
		// Cells are marked before the child joins the view. Widget children use their loc
		// coordinates and must carry ItemInfo user data; other children mark by cell coordinates,
		// and only when they have info.
		ItemInfo info = (ItemInfo) child.getUserData();
		if (child instanceof WidgetLifecycle) {
			host.placeAt(child, new int[] { info.locX, info.locY });
			host.markCells(info.locX, info.locY, info.spanX, info.spanY, true);
			((WidgetLifecycle) child).onResume();
		} else if (info != null) {
			host.markCells(info.cellX, info.cellY, info.spanX, info.spanY, true);
		}
		super.addChildAt(child, index, triggerLayout);
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		// Only ACTION_DOWN and ACTION_UP are offered to the frame; moves and other actions never
		// reach it here.
		final int action = event.getAction();
		DebugLog.log("on touch in screen layout --- >" + event.getAction());
		if (action != MotionEvent.ACTION_DOWN
				&& action != MotionEvent.ACTION_UP)
			return super.handleTouch(event);

		final ScreenFrame frame = host.getFrame();
		if (frame == null)
			return super.handleTouch(event);

		// The frame takes a touch only where it shows, in the screen preview; on the desktop the page's items and
		// long press have it.
		final boolean touched = frame.isShowing() && frame.hitTest(getRoot()
				.getRenderEngine().getPickRay());

		if (touched) {
			return TouchDispatcher.dispatchTouchEvent(frame, event);
		}

		return super.handleTouch(event);
	}

	/**
	 * Matches by comparing the toString() of itemData with that of each child's user data, so both
	 * must be non-null. The first match has its cells freed in the host, is detached, and ends the
	 * search; the return value tells whether a child was removed.
	 */
	public boolean deselectItem(Object itemData) {
		final int count = getCount();
		boolean result = false;
		for (int i = 0; i < count; i++) {
			GLView child = getItem(i);
			Object nd = child.getUserData();
			if (itemData.toString().equals(nd.toString())) {
				host.freeCellsOf(child);
				child.removeFromParent(false);
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(final int widthSpec, final int heightSpec,
			final int hintSpec) {
		// Sizes come straight from the specs whatever their mode; children are laid out before the
		// view's own size is recorded.
		final int width = MeasureSpec.getSize(widthSpec);
		final int height = MeasureSpec.getSize(heightSpec);
		final int depth = MeasureSpec.getSize(hintSpec);
		layoutChildren(widthSpec, heightSpec, hintSpec);
		setMeasuredSize(width, height, depth);
	}

	@Override
	public GLView removeChildAt(int index) {
		GLView child = super.removeChildAt(index);
		child.propagateParent(null);
		// Only widget children unmark their cells and pause here; deselectItem frees a child's
		// cells through host.freeCellsOf before detaching it.
		if (child instanceof WidgetLifecycle) {
			ItemInfo info2 = (ItemInfo) child.getUserData();
			host.markCells(info2.locX, info2.locY, info2.spanX, info2.spanY,
					false);
			((WidgetLifecycle) child).onPause();
		}
		return child;
	}

	@Override
	protected void onRelayout() {
		final int count = this.childCount;
		for (int i = 0; i < count; i++) {
			final GLView ui = getItem(i);
			// Every child needs CellLayoutParams and ItemInfo user data, or these casts throw. On
			// a page 1080 pixels wide with spanX 2, the width is 1080 / 4 * 2 = 540.
			final CellLayoutParams lp = (CellLayoutParams) ui.getLayoutParams();
			final ItemInfo info = (ItemInfo) ui.getUserData();
			// Each child is measured exactly at the size of its place, span by span: a column is a quarter of the
			// page's width (as placeAt spaces them), a row a cell tall; the depth spec holds its layer.
			ui.measure(MeasureSpec.exactly(host.getPixelWidth() / 4 * info.spanX),
					MeasureSpec.exactly(MeasureSpec.toWorldUnits(Launcher.getCellHeight()) * info.spanY),
					MeasureSpec.makeMeasureSpec(lp.layer, MeasureSpec.UNSPECIFIED));
		}
	}
}
