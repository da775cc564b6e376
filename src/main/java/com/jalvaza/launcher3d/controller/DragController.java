/*
 * Runs one drag gesture in a 3D scene. A start method (startIconDrag, startFolderDrag,
 * startWidgetDrag or startWidgetResize) fills the shared dragInfo, anchors the drag view under the
 * finger and adds a pickup animation to the render engine; every start method except startIconDrag
 * also keeps that animation in animator, which its listener sets back to null when it ends.
 * onTouchEvent feeds moves to onDrag, which casts the touch into a pick ray, moves the drag view,
 * notifies the drop target under the pointer as it changes and starts edge page scrolling. On
 * touch-up, a drag whose pickup animation is still running is cancelled through endDrag; otherwise
 * onDrop asks the target under the pointer to accept the item and reports the outcome to the
 * item's drop callback. cancelDrag closes each drag, tells drag listeners it finished and lowers
 * the render rate raised at the start.
 */
package com.jalvaza.launcher3d.controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.view.DeleteZoneView;
import com.jalvaza.launcher3d.view.DraggableItem;
import com.jalvaza.launcher3d.view.DragView;
import com.jalvaza.launcher3d.view.GLDragLayer;
import com.jalvaza.launcher3d.view.NewAppMenuView;
import com.jalvaza.launcher3d.view.SubviewOffset;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.RenderEngine;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.PickRay;
import com.kusoman.math.Vector3f;
import com.jalvaza.common.util.RandomUtils;

import java.util.ArrayList;

public class DragController {

	/**
	 * Values stored in dragInfo.kind: startIconDrag uses MODE_DRAG and startFolderDrag uses
	 * MODE_SCALE, while widget drags store the caller's index instead; isInteracting tests for
	 * MODE_DRAG.
	 */
	public static int MODE_IDLE = 0;
	public static int MODE_DRAG = 1;
	public static int MODE_SCALE = 2;

	DragView dragView;

	Launcher launcher;

	RenderEngine renderEngine;

	GLDragLayer scene;

	private boolean hitItemsSet;

	/**
	 * Targets that findTarget tests in registration order; the first one hit wins.
	 */
	private ArrayList<DragItemHandler> dropTargets = new ArrayList<DragItemHandler>();

	/**
	 * Listeners told when an item is picked up (onItemDropped) and when the drag finishes
	 * (onDragFinished).
	 */
	ArrayList<DropTarget> dragListeners = new ArrayList<DropTarget>();

	/**
	 * Target under the pointer after the last onDrag; it is notified when the pointer leaves it or
	 * the drag is cancelled, and it is reset on each touch-down.
	 */
	private DragItemHandler dropTarget;

	private DeleteZoneView touchHelper;

	/**
	 * Running pickup animation, or null once its listener reports the end; onTouchEvent treats a
	 * touch-up while this is non-null as a cancel.
	 */
	AnimationSet animator;

	/**
	 * Shared description of the current drag, created together with dragView and reused by every
	 * later drag, so fields a start method does not set keep their earlier values.
	 */
	DragItem dragInfo;

	boolean isDragging = false;

	private boolean scrollEnabled = true;

	private ArrayList<DragOffset> hitItems;

	/**
	 * Lower-left corner of the dragged picture in world units, with index 2 holding the depth; the
	 * drag view anchor is the touch point minus this corner.
	 */
	private float[] dragOffset = new float[3];
	private Vector3f dragPoint = new Vector3f();

	/** 指针是否在边缘区域:0 否;1 是 */
	int scrollState = 0;
	/**
	 * Width of each screen-edge band that triggers page scrolling: a fifteenth of the screen
	 * width, so 72 pixels on a 1080-pixel screen.
	 */
	private int edgeWidth;
	/**
	 * Set by the pickup listeners once the item is lifted, cleared by cancelDrag.
	 */
	boolean isScrolling;

	LaunchResultListener scrollHandler;

	/**
	 * Posted with a delay of 500 when an edge scroll starts; its result is set to the scroll
	 * direction, 0 for left and 1 for right.
	 */
	private DelayedResultTask scrollRunnable = new DelayedResultTask(this);

	/**
	 * Pointer position when the drag started; onDrag measures the travel from here before closing
	 * the item menu.
	 */
	private float lastMotionX;
	private float lastMotionY;

	private float scrollThreshold = 100;

	public DragController(Launcher paramLauncher, RenderEngine paramGLRenderer) {
		launcher = paramLauncher;
		renderEngine = paramGLRenderer;
		edgeWidth = Launcher.getScreenWidth() / 15;
	}

	/**
	 * Returns the first registered target that reports isEmpty and whose bounds the ray
	 * intersects. If that target's own findTarget returns a nested target for dragInfo, the nested
	 * one is returned instead. Returns null when no target is hit.
	 */
	private DragItemHandler findTarget(PickRay ray) {
		ArrayList<DragItemHandler> localArrayList = this.dropTargets;
		int i = localArrayList.size();
		DragItemHandler target = null;
		for (int j = 0; j < i; j++) {
			target = (DragItemHandler) localArrayList.get(j);
			if ((target.isEmpty()) && (target.getBounds().intersectPickRay(ray))) {
				DragItemHandler localIDropTarget2 = target.findTarget(this.dragInfo);
				if (localIDropTarget2 != null) {
					target = localIDropTarget2;
				}
				return target;
			}
		}
		return null;
	}

	/**
	 * Runs for each move and for the touch-up. It projects the pointer onto the z = 0 plane, moves
	 * the drag view and dragInfo there with the rotation reset to 0, then updates target
	 * notifications and edge scrolling.
	 */
	private void onDrag(MotionEvent event) {
		DragItemHandler localIDropTarget = null;
		PickRay ray = renderEngine.getPickRay();
		float pickRayX = ray.getIntersectZPlaneX();
		float pickRayY = ray.getIntersectZPlaneY();

		dragPoint.setValues(pickRayX, pickRayY, 0.0F);
		float x = dragPoint.getX();
		float y = dragPoint.getY();
		dragView.applyOffset(x, y, 0.0F);
		dragInfo.offsetX = x;
		dragInfo.offsetY = y;
		dragInfo.rotation = 0;
		// While the item menu shows, a pointer travel above 1000 in summed x and y distance from the
		// drag start closes it.
		if ((launcher.getLauncherUi().isDropTargetActive())
				&& (RandomUtils.abs(ray.getMotionX() - lastMotionX) + RandomUtils.abs(ray.getMotionY() - lastMotionY) > 1000)) {
			hideEditor();
		}
		if (isScrolling
				&& RandomUtils.abs(x - touchHelper.getTargetX()) + RandomUtils.abs(y - touchHelper.getTargetY()) >= touchHelper
						.getDistance()) {
		}
		// findTarget has already refined the target, and it is refined once more below. When the
		// result differs from the previous target, the previous one gets onDragDrop and the new
		// one gets onDragMove; the current target gets onDragEnd on every call.
		localIDropTarget = findTarget(ray);
		if (localIDropTarget != null) {
			DragItemHandler localIDropTarget2 = localIDropTarget.findTarget(this.dragInfo);
			if (localIDropTarget2 == null) {
				localIDropTarget2 = localIDropTarget;
			}
			System.out.println("drag target --- >" + localIDropTarget2);

			if (dropTarget != localIDropTarget2) {
				if (this.dropTarget != null) {
					this.dropTarget.onDragDrop(this.dragInfo);
				}
				localIDropTarget2.onDragMove(this.dragInfo);
			}
			localIDropTarget2.onDragEnd(this.dragInfo);
			localIDropTarget = localIDropTarget2;
		} else if (this.dropTarget != null) {
			this.dropTarget.onDragDrop(this.dragInfo);
		}
		// Stored even when null, so the next call sees the pointer as outside all targets.
		this.dropTarget = localIDropTarget;

		// Edge scrolling works in the event's screen coordinates, not in world units.
		checkEdgeScroll((int) event.getX(), (int) event.getY());

	}

	/**
	 * Creates the drag view and dragInfo only once, placed at the launcher's centre and attached
	 * to the scene; setScene must have been called before the first drag.
	 */
	private void ensureDragView() {
		Vector3f localVector3f = new Vector3f();

		this.launcher.getCenter(localVector3f);

		if (this.dragView == null) {
			this.dragView = new DragView();
			this.dragView.setVisibility(1);
			SubviewOffset localLayoutParams = new SubviewOffset(-2, -2, -2);
			this.dragView.setLayoutParams(localLayoutParams);
			this.dragView.setDragPosition(localVector3f);
			this.dragView.setOwner(this.scene);

			this.scene.setDragView(this.dragView);
			this.dragInfo = new DragItem();
		}
	}

	/**
	 * Resolves the target under the final pick ray. The drop succeeds only when a target is hit
	 * and its canDrop accepts dragInfo, and then onDragStart is called on that target. The drop
	 * callback is told in every case, with a null view when nothing was hit.
	 */
	private void onDrop() {
		boolean i = true;
		this.launcher.getWorkspace().resetTouchPoints();
		DragItemHandler localIDropTarget = findTarget(renderEngine.getPickRay());
		if (localIDropTarget != null) {
			this.dragInfo.isFolder = true;
			if (localIDropTarget.canDrop(this.dragInfo)) {
				localIDropTarget.onDragStart(this.dragInfo);
			} else {
				i = false;
			}
		} else {
			i = false;
		}
		this.dragInfo.dropCallback.onDrop((GLView) localIDropTarget, this.dragInfo, false, i);
	}

	/**
	 * Empties the hit list while keeping the list object, and clears the flag set by setHitItems;
	 * runs after every touch-up.
	 */
	private void clearHitItems() {
		if (this.hitItems != null) {
			this.hitItems.clear();
		}
		this.hitItemsSet = false;
	}

	/**
	 * Ignored while a drag is running. Otherwise it raises the render rate, tells listeners about
	 * the item already stored in dragInfo, then overwrites the position fields. dragInfo must
	 * already exist, so a start method or ensureDragView must have run first.
	 */
	public void beginDrag(float offsetX, float offsetY, float rotation) {

		if (isDragging) {
			return;
		}
		isDragging = true;
		renderEngine.setHighFillRate();
		// 通知拖动目标,开始拖动
		for (DropTarget localDropTarget : dragListeners) {
			localDropTarget.onItemDropped(dragInfo.dropCallback, dragInfo.data, dragInfo.kind);
		}
		this.dragInfo.isFolder = false;
		this.dragInfo.container = dragView;
		this.dragInfo.offsetX = offsetX;
		this.dragInfo.offsetY = offsetY;
		this.dragInfo.rotation = rotation;
	}

	/**
	 * Example with edgeWidth 72 on a 1080-pixel screen: x below 72 asks scrollHandler for
	 * direction 0, x above 1008 asks for direction 1, and anything in between cancels. scrollState
	 * latches to 1 on entry, so the handler is asked once per visit to a band, and a refusal is
	 * not retried until the pointer leaves the band.
	 */
	public void checkEdgeScroll(int motionX, int motionY) {
		// 拖动到边缘自动翻页
		if (motionX < edgeWidth) {
			if (scrollState == 0 && scrollEnabled) {
				scrollState = 1;
				// Only a true reply schedules scrollRunnable and puts the scene into the scroll
				// state for that direction.
				boolean flag = scrollHandler.dispatchKey(motionX, motionY, 0);
				if (flag) {
					scrollRunnable.setResult(0);
					renderEngine.getHandler().postDelayed(scrollRunnable, 500);
					scene.setScrollState(0);
				}
			}
		} else if (motionX > Launcher.getScreenWidth() - edgeWidth) {
			if (scrollState == 0 && scrollEnabled) {
				scrollState = 1;
				boolean flag = false;
				flag = scrollHandler.dispatchKey(motionX, motionY, 1);
				if (flag) {
					scrollRunnable.setResult(1);
					renderEngine.getHandler().postDelayed(scrollRunnable, 500);
					scene.setScrollState(1);
				}
			}
		} else {
			cancelScrollCheck();
		}
	}

	public void addDragListener(DropTarget dropTarget) {
		dragListeners.add(dropTarget);
	}

	public void setScrollHandler(LaunchResultListener paramKeyEventDispatcher) {
		scrollHandler = paramKeyEventDispatcher;
	}

	public void setDragSource(ItemDropCallback paramIDragSource) {

	}

	public void addDropTarget(DragItemHandler dropTarget) {
		dropTargets.add(dropTarget);
	}

	/**
	 * dragInfo.offsetX/Y hold the touch point, and the anchor is the touch position relative to
	 * the picture's corner (anchorAtPicture) so the view does not jump under the finger.
	 */
	public void startFolderDrag(FolderView2 itemView, ItemDropCallback dropCallback, Object paramObject, int paramInt) {
		// Starting pointer position for the menu-closing distance in onDrag.
		PickRay pickRay = renderEngine.getPickRay();
		lastMotionX = pickRay.getMotionX();
		lastMotionY = pickRay.getMotionY();

		final float localT = 1.5F;
		AnimationSet localAnimatorSet = new AnimationSet();
		// Folder pickup runs for 300000000 time units, half again as long as a widget pickup at
		// 200000000.
		localAnimatorSet.setDuration(300000000L);
		localAnimatorSet.setInterpolator(new AccelerateInterpolator(localT));
		renderEngine.setHighFillRate();
		anchorAtPicture(itemView);
		this.dragOffset[2] = 0.0F;
		// Anchor = touch point minus picture corner. A touch at x 2.0 with the corner at 1.4 gives
		// 0.6, which keeps that point of the picture under the finger.
		final float f1 = pickRay.getIntersectZPlaneX() - this.dragOffset[0];
		final float f2 = pickRay.getIntersectZPlaneY() - this.dragOffset[1];

		localAnimatorSet.setListener(new DragAnimatorListener(this, itemView, pickRay, dropCallback, paramObject,
				paramInt));
		this.animator = localAnimatorSet;
		renderEngine.addRenderTask(localAnimatorSet);
		// Set at once, before the animation starts, so touch events are routed here during the
		// pickup too.
		this.isDragging = true;
		ensureDragView();
		setDragSource(dropCallback);
		this.dragInfo.isFolder = false;
		this.dragInfo.dropCallback = dropCallback;
		this.dragInfo.data = paramObject;
		this.dragInfo.container = this.dragView;
		this.dragInfo.dragView = itemView;
		this.dragInfo.kind = MODE_SCALE;
		this.dragInfo.offsetX = pickRay.getIntersectZPlaneX();
		this.dragInfo.offsetY = pickRay.getIntersectZPlaneY();
		this.dragInfo.rotation = 0.0F;

		// fromScreen is half the difference between width and height, in pixels (a 3-by-1 item
		// gives 1 world unit), and fromCell is the base size in pixels; the widget listener
		// converts both back to world units.
		this.dragInfo.fromScreen = MeasureSpec.toPixels((itemView.getWidth() - itemView.getHeight()) * 0.5F);
		this.dragInfo.fromCell = MeasureSpec.toPixels(itemView.getBaseSize());

		this.dragView.setAnchor(f1, f2);

	}

	/**
	 * The drag view draws the item's picture from its lower-left corner (a square 60% of a cell high, a folder centred
	 * over it): the anchor is measured from there, so the grabbed point of the picture stays under the finger.
	 */
	private void anchorAtPicture(DraggableItem item) {
		// Example: with a cell 1.0 world unit high and the item centred at x 2.0, the corner lies
		// 0.3 to the left, at 1.7. The y value is the item's top plus its vertical offset.
		this.dragOffset[0] = item.getCenterX() - MeasureSpec.toWorldUnits(Launcher.getCellHeight()) * 0.3F;
		this.dragOffset[1] = item.getTop() + item.getOffsetY();
	}

	/**
	 * Same setup as startFolderDrag, with a shorter pickup, the item's world depth as the anchor
	 * depth and innerIndex as dragInfo.kind. The view is cast to DraggableItem, so it must
	 * implement that type.
	 */
	public void startWidgetDrag(GLView item, ItemDropCallback dropCallback, Object data,
			int innerIndex) {
		DraggableItem localDraggableItem = (DraggableItem) item;
		PickRay pickRay = renderEngine.getPickRay();

		lastMotionX = pickRay.getMotionX();
		lastMotionY = pickRay.getMotionY();

		renderEngine.setHighFillRate();
		float localT = 1.5F;
		AnimationSet localAnimatorSet = new AnimationSet();
		localAnimatorSet.setDuration(200000000L);

		localAnimatorSet.setInterpolator(new AccelerateInterpolator(localT));
		anchorAtPicture(localDraggableItem);
		this.dragOffset[2] = localDraggableItem.getWorldZ();
		final float f1 = pickRay.getIntersectZPlaneX() - this.dragOffset[0];
		final float f2 = pickRay.getIntersectZPlaneY() - this.dragOffset[1];

		localAnimatorSet.setListener(new WidgetDragListener(this, item, localDraggableItem,
				pickRay, dropCallback, data, innerIndex));
		this.animator = localAnimatorSet;
		renderEngine.addRenderTask(this.animator);

		ensureDragView();
		setDragSource(dropCallback);

		this.dragInfo.isFolder = false;
		this.dragInfo.kind = innerIndex;
		this.dragInfo.dropCallback = dropCallback;
		this.dragInfo.data = data;
		this.dragInfo.container = this.dragView;
		this.dragInfo.dragView = item;
		this.dragInfo.offsetX = pickRay.getIntersectZPlaneX();
		this.dragInfo.offsetY = pickRay.getIntersectZPlaneY();
		this.dragInfo.rotation = 0.0F;

		this.dragInfo.fromScreen = MeasureSpec.toPixels((localDraggableItem.getWidth() - localDraggableItem
				.getHeight()) * 0.5F);
		this.dragInfo.fromCell = MeasureSpec.toPixels(localDraggableItem.getBaseSize());

		this.dragView.setAnchor(f1, f2);
		this.dragView.setColorDeltaAlpha(localDraggableItem.getDepthOffset());
		this.dragView.setColorDeltaAlpha(localDraggableItem.getScaleDelta());
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.argb(125, 255, 255, 255));
		new Texture(bitmap);

		// The drag view starts at unit scale; the pickup listener animates the widget itself, not
		// the drag view.
		this.dragView.setScaleX(1.0f);
		this.dragView.setScaleY(1.0f);
	}

	/**
	 * Lifts an icon together with the list it belongs to. Listeners are told first, then the drag
	 * view fans out rootList around the icon, and a pickup animation that is not stored in
	 * animator shows the drag view at the touch point. The drag view is created here directly
	 * rather than through ensureDragView.
	 */
	public void startIconDrag(DraggableItem drawable, ArrayList<DraggableItem> rootList,
			ItemDropCallback dragSource) {

		for (DropTarget localDropTarget : this.dragListeners) {
			localDropTarget.onItemDropped(dragSource, rootList, MODE_DRAG);
		}

		if (this.dragView == null) {
			this.dragView = new DragView();
			this.dragView.setVisibility(1);
			SubviewOffset localLayoutParams = new SubviewOffset(-2, -2, -2);
			this.dragView.setLayoutParams(localLayoutParams);
			Vector3f offset = new Vector3f();
			this.launcher.getCenter(offset);
			this.dragView.setDragPosition(offset);
			this.dragView.setOwner(this.scene);

			this.scene.setDragView(this.dragView);
			this.dragInfo = new DragItem();
		}
		this.dragView.fanOutItems(rootList, drawable);

		final Vector3f point = new Vector3f();
		point.setValues(renderEngine.getPickRay().getIntersectZPlaneX(), renderEngine.getPickRay()
				.getIntersectZPlaneY(), 0);
		AnimationSet renderSet = new AnimationSet();
		renderSet.setDuration(300000000L);
		renderSet.setListener(new IconDragListener(this, drawable, point));
		renderEngine.addRenderTask(renderSet);
		// Here the anchor is measured from the icon's left edge instead of through
		// anchorAtPicture.
		this.dragOffset[0] = drawable.getLeft();
		this.dragOffset[1] = (drawable.getTop() + drawable.getOffsetY());
		this.dragOffset[2] = 0.0F;
		final float f1 = point.getX() - this.dragOffset[0];
		final float f2 = point.getY() - this.dragOffset[1];

		this.dragInfo.isFolder = false;
		this.dragInfo.dropCallback = dragSource;
		this.dragInfo.data = rootList;
		this.dragInfo.container = this.dragView;
		this.dragInfo.dragView = (GLView) drawable;
		this.dragInfo.kind = MODE_DRAG;
		this.dragInfo.offsetX = point.getX();
		this.dragInfo.offsetY = point.getY();
		// point's z is set to 0 above, so the rotation is 0.
		this.dragInfo.rotation = point.getZ();

		this.dragInfo.fromScreen = 0;
		this.dragInfo.fromCell = MeasureSpec.toPixels(drawable.getBaseSize());

		this.dragView.setAnchor(f1, f2);

		this.dragView.setColorDeltaAlpha(drawable.getDepthOffset());
		this.dragView.setColorDeltaAlpha(drawable.getScaleDelta());
	}

	/**
	 * Lifts a placed widget into the drag view, which WidgetResizeListener hands the widget to.
	 * The anchor is measured from the widget's top-left corner, and both pivots sit at its centre.
	 * fromScreen and fromCell are 0, so no picture offset applies.
	 */
	public void startWidgetResize(GLView paramDraggableItem, ItemDropCallback dodCallback,
			Object data, int paramInt) {
		// 开始拖动组件
		PickRay pickRay = renderEngine.getPickRay();

		lastMotionX = pickRay.getMotionX();
		lastMotionY = pickRay.getMotionY();

		renderEngine.setHighFillRate();
		this.dragOffset[0] = paramDraggableItem.getLeft();
		this.dragOffset[1] = paramDraggableItem.getTop();

		// The raw touch point goes to the listener, which places the drag view there when the
		// animation starts.
		final float f1 = pickRay.getIntersectZPlaneX();
		final float f2 = pickRay.getIntersectZPlaneY();
		final float f3 = f1 - this.dragOffset[0];
		final float f4 = f2 - this.dragOffset[1];
		float localT = 1.5F;
		AnimationSet localAnimatorSet = new AnimationSet();
		localAnimatorSet.setDuration(300000000L);
		localAnimatorSet.setInterpolator(new AccelerateInterpolator(localT));

		paramDraggableItem.setPivotX(paramDraggableItem.getWorldWidth() * 0.5F);
		paramDraggableItem.setPivotY(paramDraggableItem.getWorldHeight() * 0.5F);
		localAnimatorSet.setListener(new WidgetResizeListener(this, paramDraggableItem, f1, f2,
				pickRay, dodCallback, data, paramInt));
		this.animator = localAnimatorSet;
		renderEngine.addRenderTask(this.animator);

		ensureDragView();

		this.dragInfo.isFolder = false;
		this.dragInfo.dropCallback = dodCallback;
		this.dragInfo.data = data;
		this.dragInfo.kind = paramInt;
		this.dragInfo.container = this.dragView;
		this.dragInfo.dragView = paramDraggableItem;
		this.dragInfo.offsetX = pickRay.getIntersectZPlaneX();
		this.dragInfo.offsetY = pickRay.getIntersectZPlaneY();
		this.dragInfo.rotation = 0;

		this.dragInfo.fromScreen = 0;
		this.dragInfo.fromCell = 0;

		this.dragView.setAnchor(f3, f4);
		this.dragView.setPivotX(paramDraggableItem.getWorldWidth() * 0.5F);
		this.dragView.setPivotY(paramDraggableItem.getWorldHeight() * 0.5F);
		this.dragView.setScaleX(1.0F);
		this.dragView.setScaleY(1.0F);
	}

	/**
	 * Rebuilds the hit list from the given views, keeping only the DraggableItem ones and
	 * recording each one's centre shifted by the current drag view anchor; dragView must already
	 * exist.
	 */
	public void setHitItems(ArrayList<GLView> eventX) {
		if (this.hitItems == null) {
			this.hitItems = new ArrayList<DragOffset>();
		}
		this.hitItemsSet = true;
		this.hitItems.clear();
		int i = eventX.size();
		for (int j = 0; j < i; j++) {
			GLView localView = (GLView) eventX.get(j);
			if ((localView instanceof DraggableItem)) {
				DraggableItem localDraggableItem = (DraggableItem) localView;
				DragOffset localDragOffset = new DragOffset(this);
				localDragOffset.offsetX = (localDraggableItem.getCenterX() + this.dragView.getAnchorX());
				localDragOffset.offsetY = (localDraggableItem.getCenterY() + this.dragView
						.getAnchorY());
				localDragOffset.view = localView;
				this.hitItems.add(localDragOffset);
			}
		}
	}

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	public boolean isDragActive() {
		return this.isDragging;
	}

	/**
	 * Each new gesture starts with no remembered target. The return value tells the caller whether
	 * this controller owns the gesture.
	 */
	public boolean handleTouchDown(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.dropTarget = null;
			break;
		}
		return this.isDragging;
	}

	/**
	 * Cancels the current drag. The target under the pointer gets onDragDrop, the drag view is
	 * hidden, dragInfo is marked invisible and cancelled, and the drop callback gets a failed drop
	 * with no target. cancelDrag runs even when no drag is active, so the render rate is lowered
	 * either way.
	 */
	public void endDrag() {
		if (isDragging) {
			if (this.dropTarget != null) {
				this.dropTarget.onDragDrop(this.dragInfo);
			}
			pauseDragView();
			this.dragInfo.isVisible = false;
			this.dragInfo.isCancelled = true;
			this.dragInfo.isFolder = true;
			this.dragInfo.dropCallback.onDrop(null, this.dragInfo, false, false);
		}
		cancelDrag();
	}

	/**
	 * Returns false when no drag is running, so the event can be handled elsewhere; otherwise the
	 * event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean rtn = true;
		if (!isDragging) {
			rtn = false;
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				System.out.println("cancel.");
				endDrag();
				break;
			case MotionEvent.ACTION_UP:
				// The final onDrag may latch an edge scroll again; the endDrag or cancelDrag call
				// below clears it.
				cancelScrollCheck();
				onDrag(event);
				System.out.println("actionUp.... mDragAnimator=" + animator);
				// A pickup animation that is still running means the item was released before it
				// was fully lifted, so the drag is cancelled instead of dropped.
				if (animator != null) {
					animator.cancel();

					animator = null;
					endDrag();
				} else {
					if (isDragging) {
						onDrop();
					}
					cancelDrag();
				}
				clearHitItems();
				break;
			case MotionEvent.ACTION_MOVE:
				onDrag(event);
				break;
			}
		}
		return rtn;
	}

	public void removeDropTarget(DragItemHandler dopTarget) {
		dropTargets.remove(dopTarget);
	}

	public void setScene(GLDragLayer glDragLayer) {
		this.scene = glDragLayer;
	}

	public void setTouchHelper(DeleteZoneView deleteZoneView) {
		this.touchHelper = deleteZoneView;
	}

	/**
	 * Resets the drag state only once; later calls only lower the render rate again. dragInfo
	 * keeps its data and kind afterwards.
	 */
	public void cancelDrag() {

		if (isDragging) {
			isDragging = false;
			isScrolling = false;
			cancelScrollCheck();
			this.dragInfo.container = null;

			for (DropTarget localDropTarget : this.dragListeners) {
				localDropTarget.onDragFinished();
			}
		}

		renderEngine.setLowPower();
	}

	/**
	 * Closes the item menu only when it exists and is showing.
	 */
	public void hideEditor() {
		NewAppMenuView menu = launcher.getLauncherUi().getDropTarget();
		if ((menu != null) && (menu.isVisible2())) {
			menu.close((Runnable) null);
		}

	}

	/**
	 * True only when dragInfo exists and its kind is MODE_DRAG; dragInfo is never cleared, so this
	 * reflects the last drag started.
	 */
	public boolean isInteracting() {
		boolean rtn = false;
		if ((dragInfo == null)) {
			rtn = false;
		} else {
			if (dragInfo.kind == MODE_DRAG) {
				rtn = true;
			} else {
				rtn = false;
			}
		}
		return rtn;
	}

	/**
	 * Always removes a pending scrollRunnable. The reset, the handler call and the scene exit run
	 * only when an edge scroll was latched.
	 */
	public void cancelScrollCheck() {
		renderEngine.getHandler().removeCallbacks(scrollRunnable);
		if (scrollState == 1) {
			scrollState = 0;
			scrollRunnable.setResult(1);
			scrollHandler.isActive();
			scene.exitScrollArea();
		}
	}

	public void pauseDragView() {
		if (dragView != null) {
			dragView.setInvisible();
		}
	}

	public void resumeDragView() {
		if (dragView != null) {
			dragView.setVisible();
		}
	}

	public DragItem getDragInfo() {
		return dragInfo;
	}

	public Launcher getLauncher() {
		return launcher;
	}

	public GLDragLayer getScene() {
		return scene;
	}

	public DragView getDragView() {
		return dragView;
	}

	public DragItemHandler getDropTarget() {
		return dropTarget;
	}

}
