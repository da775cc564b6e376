/*
 * Editing view that pairs a resizable selection frame with a PageGridLayout of draggable items.
 * handleTouch resizes the frame's edges by the distance from the touch-down point, in the mode set
 * by setDragMode. dragTo moves the whole view, clamped so the frame stays inside the host.
 * placeDroppedItems moves every grid item onto a workspace screen and saves it through
 * LauncherModel, and onPause resets the grid and the drag state.
 */
package com.jalvaza.launcher3d.view;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.view.allapps.AllAppsDropCallback;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.PickRay;
import com.kusoman.math.Vector3f;

import java.util.ArrayList;

public class WorkspaceView extends GLView {

	/**
	 * These are the resize modes that handleTouch reads on ACTION_MOVE; NONE, set on release,
	 * resizes nothing.
	 */
	private static final int DRAG_MODE_NONE = -1;
	private static final int DRAG_MODE_LEFT = 1;
	private static final int DRAG_MODE_RIGHT = 2;
	private static final int DRAG_MODE_BOTTOM = 3;
	private static final int DRAG_MODE_TOP = 4;
	private static final int DRAG_MODE_CORNER = 5;

	/**
	 * Grid margin in pixels; the constructor adds 40 to it for one side.
	 */
	private static final int PADDING = 10;

	GLDragLayer launcherHost;
	/**
	 * Offset saved by onStart, to which dragTo adds the drag distance.
	 */
	private int scrollX;
	private int scrollY;

	private SelectionFrameView viewport;
	PageGridLayout pageLayout;

	private int dragMode;
	private Vector3f downPoint = new Vector3f();
	private ArrayList<DraggableItem> droppedItems;

	/**
	 * Centre point of each grid child, rebuilt by onScrollStop.
	 */
	ArrayList<ChildSlot> slots;

	/**
	 * Lowest touch y at which top and corner drags resize the top edge.
	 */
	private float threshold;

	/**
	 * Raises the lower clamp bound for offsetY in dragTo.
	 */
	private int bottomPadding;

	/**
	 * This pair is passed to animateSwap by onCancelled; a null entry makes the swap do nothing.
	 */
	DraggableItem pendingLeft;
	DraggableItem pendingRight;

	Vector3f touchPoint = new Vector3f();

	float[] matrix = new float[16];

	private ReadyCheck dragCallback;

	private ItemDropCallback controller;

	/**
	 * Reuses one list across calls; y adds the child's vertical offset to its top plus half its
	 * height.
	 */
	final void onScrollStop() {
		if (slots == null) {
			slots = new ArrayList<ChildSlot>();
		}
		slots.clear();

		int count = pageLayout.getCount();

		for (int i = 0; i < count; i++) {
			DraggableItem child = (DraggableItem) pageLayout.getItem(i);
			ChildSlot slot = new ChildSlot();
			slot.x = child.getLeft() + child.getWidth() * 0.5f;
			slot.y = child.getTop() + child.getOffsetY() + child.getHeight()
					* 0.5f;
			slot.child = child;
			slots.add(slot);
		}

	}

	/**
	 * Must run before dragTo, which measures every drag from this saved offset.
	 */
	final void onStart() {
		SubviewOffset offset = (SubviewOffset) getLayoutParams();
		scrollX = offset.offsetX;
		scrollY = offset.offsetY;
	}

	final void onCancelled() {
		pageLayout.animateSwap((GLView) pendingLeft, (GLView) pendingRight);
	}

	public WorkspaceView(int width, int height) {
		viewport = new SelectionFrameView(width, height);
		pageLayout = new PageGridLayout();
		pageLayout.setMargins(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec
						.makeMeasureSpec(PADDING, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec
						.makeMeasureSpec(PADDING + 40, MeasureSpec.EXACTLY), 0, 0);

		addChild(viewport);
		addChild(pageLayout);

		ReorderCallback reorder = new ReorderCallback();
		reorder.workspace = this;
		dragCallback = reorder;

		SubviewOffset offset = new SubviewOffset(-2, -2, -2);
		viewport.setLayoutParams(offset);

		offset = new SubviewOffset(-2, -2, -2);
		pageLayout.setLayoutParams(offset);

		// threshold is height times (1 + r) and bottomPadding is height times -r, with r = originY
		// / VISUAL_HEIGHT, so the two add up to about the height.
		threshold = (int) (height * (1 + viewport.originY / viewport.VISUAL_HEIGHT));
		bottomPadding = (int) -(height * viewport.originY / viewport.VISUAL_HEIGHT);

		com.jalvaza.opengles2.ui.LayoutParams lp = new com.jalvaza.opengles2.ui.LayoutParams(-1, -1);
		lp.gravity = android.view.Gravity.BOTTOM;
		setLayoutParams(lp);

	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {

		// The frame is measured first; this view and the grid then take its size, and the grid
		// sits at its translation.
		viewport.measure(widthSpec, heightSpec, depthSpec);

		setMeasuredSize(viewport.getMeasuredWidth(),
				viewport.getMeasuredHeight(), viewport.getMeasuredDepth());

		pageLayout.setPosition(viewport.getTranslationX(),
				viewport.getTranslationY(), viewport.getTranslationZ());
		pageLayout.measure(MeasureSpec.makeMeasureSpec(viewport.getMeasuredWidth(),
				1073741824), MeasureSpec.makeMeasureSpec(viewport
				.getMeasuredHeight(), 1073741824), MeasureSpec
				.makeMeasureSpec(viewport.getMeasuredDepth(), 1073741824));

	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		int action = event.getAction();
		PickRay pickRay = getRoot().getRenderEngine().getPickRay();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Every resize during a move is measured as a distance from this touch-down point.
			downPoint.setValues(pickRay.getIntersectZPlaneX(),
					pickRay.getIntersectZPlaneY(), 0);
			break;
		case MotionEvent.ACTION_MOVE:
			switch (dragMode) {
			case DRAG_MODE_LEFT:
				touchPoint.setValues(pickRay.getIntersectZPlaneX(), pickRay
						.getIntersectZPlaneY(), 0.0f);
				touchPoint.sub(downPoint);
				viewport.resizeLeft(touchPoint.getX());

				break;
			case DRAG_MODE_RIGHT:
				touchPoint.setValues(pickRay.getIntersectZPlaneX(), pickRay
						.getIntersectZPlaneY(), 0.0f);
				touchPoint.sub(downPoint);
				viewport.resizeRight(touchPoint.getX());

				break;
			case DRAG_MODE_BOTTOM:
				touchPoint.setValues(pickRay.getIntersectZPlaneX(), pickRay
						.getIntersectZPlaneY(), 0.0f);
				touchPoint.sub(downPoint);
				viewport.resizeBottom(touchPoint.getY());
				break;
			case DRAG_MODE_TOP:
				touchPoint.setValues(pickRay.getIntersectZPlaneX(), pickRay
						.getIntersectZPlaneY(), 0.0f);
				// The absolute touch y is compared before downPoint is subtracted, so the top edge
				// moves only at or past threshold.
				if (touchPoint.getY() >= threshold) {
					touchPoint.sub(downPoint);
					viewport.resizeTop(touchPoint.getY());
				}
				break;
			case DRAG_MODE_CORNER:
				touchPoint.setValues(pickRay.getIntersectZPlaneX(), pickRay
						.getIntersectZPlaneY(), 0.0f);
				if (touchPoint.getY() >= threshold) {
					touchPoint.sub(downPoint);
					viewport.resizeCorner(touchPoint.getX(), touchPoint.getY());
				} else {
					touchPoint.sub(downPoint);
					viewport.resizeRight(touchPoint.getX());
				}
				break;
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			setDragMode(DRAG_MODE_NONE);
			break;
		}
		// The event is always consumed, including in mode NONE.
		return true;
	}

	public boolean hitTestViewport(PickRay pickRay) {
		return viewport.pickHandle(pickRay);
	}

	@Override
	public boolean hitTest(PickRay pickRay) {
		return viewport != null ? viewport.hitTest(pickRay) : false;
	}

	/**
	 * x and y are drag distances in world units, converted to pixels and added to the onStart
	 * offset. The result is clamped between bounds that keep the frame inside the host. If a lower
	 * bound exceeds its upper one, the upper bound wins. Example: left -50, right 300 and a
	 * requested 400 give 300.
	 */
	public void dragTo(float x, float y) {

		SubviewOffset offset = (SubviewOffset) getLayoutParams();
		offset.offsetX = scrollX + MeasureSpec.toPixels(x);
		offset.offsetY = scrollY + MeasureSpec.toPixels(y);

		int left = -MeasureSpec.toPixels(viewport.getTranslationX());
		int top = -MeasureSpec.toPixels(viewport.getTranslationY()) + bottomPadding;
		int right = launcherHost.getMeasuredWidth() - ( viewport.getMeasuredWidth() + MeasureSpec.toPixels(viewport.getTranslationX()));
		int bottom = launcherHost.getMeasuredHeight() - ( viewport.getMeasuredHeight() + MeasureSpec.toPixels(viewport.getTranslationY()));

		offset.offsetX = Math.min(Math.max(left, offset.offsetX), right);
		offset.offsetY = Math.min(Math.max(top, offset.offsetY), bottom);

		requestRedraw();
	}

	public void setDragMode(int dragMode) {
		this.dragMode = dragMode;
	}

	/**
	 * Registers the single ReorderCallback created in the constructor.
	 */
	public void addDragListener(Launcher launcher) {
		launcher.addReadyCheck(dragCallback);
	}

	public void removeDragListener(Launcher launcher) {
		launcher.removeReadyCheck(dragCallback);
	}

	/**
	 * Copies the grid's items first. For each copy it records the screen index, turns its position
	 * relative to the screen into pixel cell coordinates, adds it to that workspace screen and
	 * saves it through LauncherModel.moveItem. Finally it lays out the screen's children again.
	 */
	public synchronized void placeDroppedItems(ScreenLayout screenContainer) {
		final PageGridLayout pageLayout = this.pageLayout;
		int count = pageLayout.getCount();
		droppedItems = new ArrayList<DraggableItem>(count);
		for (int i = 0; i < count; i++) {
			droppedItems.add((DraggableItem) pageLayout.getItem(i));
		}
		Launcher launcher = launcherHost.getLauncher().getLauncher();
		Workspace workspace = launcherHost.getLauncher().getScreenLayout();
		int screen = workspace.indexOfChild(screenContainer);
		float screenX = screenContainer.getLeft();
		float screenY = screenContainer.getTop();
		DraggableItem child;
		ItemInfo info;
		int x, y;
		// Stops the grid's pending-layout flag from blocking its next relayout.
		pageLayout.clearPendingLayout();
		boolean appsFlag = controller instanceof AllAppsDropCallback;
		for (int i = 0; i < count; i++) {
			// Reads droppedItems with the grid's count, so droppedItems must hold at least that many
			// items.
			child = droppedItems.get(i);
			info = (ItemInfo) child.getUserData();
			info.container = -100L;
			info.screen = screen;

			// Position relative to the screen, converted to pixels for the new CellLayoutParams.
			x = MeasureSpec.toPixels(child.getLeft() - screenX);
			y = MeasureSpec.toPixels(child.getTop() - screenY);

			CellLayoutParams lp = new CellLayoutParams(x, y, 0);
			child.setLayoutParams(lp);

			workspace.addToScreen((GLView) child, screen);

			// Drops from the all-apps source pass info.screen; all other drops pass screen.
			if (appsFlag) {
				LauncherModel.moveItem(launcher, info, info.container,
						info.screen, lp.cellX, lp.cellY, 0);
			} else {
				LauncherModel.moveItem(launcher, info, info.container, screen,
						lp.cellX, lp.cellY, 0);
			}
		}
		screenContainer.getChildren().requestLayout();
		invalidate();

	}

	/**
	 * Resets editing: it hides the popup, drops the item list, sets the grid to 1 by 1 without
	 * animating, posts ShowIndicatorRunnable after 500 ms and unregisters the ReorderCallback.
	 */
	public void onPause() {
		setDragMode(launcherHost.getLauncher().getScreenLayout()
				.getCurrentScreen());
		launcherHost.hidePopup();
		launcherHost.getLauncher().getScreenLayout().invalidate();
		if (droppedItems != null) {
			droppedItems.clear();
		}
		// Passing false skips onPause, so no grid animation starts here.
		pageLayout.setGridSize(1, 1, false);
		this.droppedItems = null;
		getHandler().postDelayed(new ShowIndicatorRunnable(this), 500);
		launcherHost.getLauncher().getScreenLayout().invalidate();
		removeDragListener(launcherHost.getLauncher().getLauncher());
	}

}
