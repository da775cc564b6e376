/*
 * Top layer of the launcher scene that decides, on each down event, whether the gesture belongs to
 * an overlay it manages or to the drag controller. consumeTouch calls checkIntercept on
 * ACTION_DOWN. If that returns true, the layer sets intercepting and handleTouch routes the rest
 * of the gesture by dragType to the popup, the drag target or the dock; otherwise events go to the
 * controller. It also builds the folder open and close AnimationSets, keeping the workspace
 * offsets and deltas in package fields that FolderOpenAnimation and FolderCloseAnimation read.
 * attach must run first, since it sets launcher and controller.
 */
package com.jalvaza.launcher3d.view;

import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.ui.GeometryProvider;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.util.TextureUtils;
import com.jalvaza.launcher3d.view.dock.DockSpace;
import com.jalvaza.launcher3d.view.folder.FolderLayout;
import com.jalvaza.launcher3d.view.folder.FolderPanel;
import com.jalvaza.launcher3d.view.folder.FolderView;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.launcher3d.view.widgets.switcher.MoreSwitcher;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.TouchDispatcher;
import com.jalvaza.opengles2.ui.layout.GLViewGroup;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.PickRay;
import com.kusoman.math.Vector3f;
import com.show.launcher2.R;

/**
 * Layer on top of the launcher scene that routes touches to popups, folders
 * and drag views.
 */
public class GLDragLayer extends GLViewGroup {

	/**
	 * Clamp bounds in world units for handleDragMove, set when a down event hits the drag view.
	 */
	private float minDragX;

	private float minDragY;

	private float maxDragX;

	private float maxDragY;

	/**
	 * dragType values: PAN_TYPE after handleDragTouch passes the slop, the next three pick
	 * handleTouch's route, and NO_FIRE_TYPE routes nothing.
	 */
	private static final int PAN_TYPE = 1;

	private static final int NO_FIRE_TYPE = -1;

	private static final int CONTEXT_MENU_TYPE = 3;

	private static final int DRAG_TYPE = 4;

	private static final int INDICATOR_TYPE = 5;

	private int dragType = -1;

	private DragSelectorView dragHandler;

	private WorkspaceView popupView;

	private TouchEffectView overlayView;

	/**
	 * Set by consumeTouch when checkIntercept claims a down event; handleTouch clears it on up or
	 * cancel.
	 */
	private boolean intercepting = false;

	boolean animating;

	/**
	 * Set while either folder animation runs; openFolder and closeFolder return early while it is
	 * true.
	 */
	boolean isFolderOpening;

	boolean folderOpen;

	WorkspaceLayer launcher;

	/**
	 * True once the folder container has been bound; cleared at the end of closing, so the next
	 * open binds again.
	 */
	boolean folderAttached;

	FolderPanel folderLayer;

	/**
	 * scrollState values; setScrollState expands a border only when the state changes.
	 */
	private static final int STATE_LEFT = 1;

	private static final int STATE_RIGHT = 2;

	private static final int STATE_EXIT = 3;

	private int scrollState;

	private EdgeView leftBorder;

	private EdgeView rightBorder;

	private DragView dragView;

	private DragView2 dragTarget;

	/**
	 * Shared scratch vector: initDragHandler fills it with the launcher centre, and handleDragMove
	 * reuses it for the clamped point.
	 */
	private Vector3f dragPosition = new Vector3f();

	/**
	 * World distance the workspace moves during opening; FolderCloseAnimation subtracts it again.
	 */
	float targetDeltaX;

	float targetDeltaY;

	/**
	 * Workspace translation before opening; it is folded into the local position during the
	 * animation and restored on close.
	 */
	float offsetX;

	float offsetY;

	/**
	 * Workspace local position before opening.
	 */
	float savedX;

	float savedY;

	/**
	 * Read from the render engine in attach.
	 */
	private float touchSlop;

	private float downX;

	private float downY;

	DragController controller;

	/**
	 * Registered as a ready check at the end of opening and removed at the end of closing.
	 */
	ReadyCheck closeFolderListener = new FolderCloseListener(this);

	public GLDragLayer() {
		super("GLDragLayer");
	}

	/**
	 * Creates the drag handler once, offset by the negated launcher centre in pixels; every call
	 * then sets visibility 1 and calls onPause.
	 */
	private void initDragHandler() {
		if (dragHandler == null) {
			dragHandler = new DragSelectorView();

			SubviewOffset params = new SubviewOffset(-2, -2, -2);
			dragHandler.setLayoutParams(params);
			Vector3f dragPosition = this.dragPosition;
			setDragPosition(dragPosition);

			params.offsetX = -MeasureSpec.toPixels(dragPosition.getX());
			params.offsetY = -MeasureSpec.toPixels(dragPosition.getY());

			addChild(dragHandler);
		}
		dragHandler.setVisibility(1);
		dragHandler.onPause();
	}

	/**
	 * Returns true to claim the gesture when a drop target, folder host, popup, drag target,
	 * folder, dock menu or dialog took or dismissed the touch, and false when the drag controller
	 * should handle it. Branches that route later events also set dragType.
	 */
	private boolean checkIntercept(MotionEvent motionEvent) {
		boolean hit = true;
		PickRay pickRay = getRoot().getRenderEngine().getPickRay();

		// A visible drop target touched outside is closed, with ExitScrollAreaTask cancelling the
		// drag view after; the touch is still claimed.
		if (launcher.getDropTarget() != null
				&& launcher.getDropTarget().isVisible2()
				&& !launcher.getDropTarget().hitTest(pickRay)) {
			Runnable exitScrollArea = new ExitScrollAreaTask(this);
			launcher.getDropTarget().close(exitScrollArea);
		} else {
			if (launcher.getFolderHost() != null
					&& launcher.getFolderHost().isVisible2()) {
				// The touch counts as inside if any single item is hit.
				int fixCount = launcher.getFolderHost().getCount();

				boolean childHit = false;
				for (int i = 0; i < fixCount; i++) {
					GLView child = launcher.getFolderHost().getItem(i);
					if (child.hitTest(pickRay)) {
						childHit = true;
						break;
					}
				}
				if (!childHit) {
					// a touch outside every item closes the container
					launcher.getFolderHost().onPause();
					return hit;
				}
			}

			// While the theme is changing, every down event is claimed and dragType is left as it
			// was.
			if (!launcher.isThemeChanging()) {
				if (!isSearchActive()) {
					if (isPopupActive()) {
						dragType = CONTEXT_MENU_TYPE;
						// Inside the popup the down event is forwarded now; later events reach it
						// through handleTouch via CONTEXT_MENU_TYPE.
						if (popupView.hitTestViewport(pickRay)
								|| popupView.hitTest(pickRay)) {
							TouchDispatcher.dispatchTouchEvent(popupView, motionEvent);
							return hit;
						}

						launcher.getScreenLayout().setPagingLocked(false);
						launcher.setScrollLocked(true);

						popupView.onPause();
						return hit;

					} else if (isDragTargetShowing()) {
						if (dragView.hitTest(pickRay)) {
							dragType = DRAG_TYPE;

							// Keeps the dragged item half a cell inside the workspace
							// horizontally, e.g. width 4 and a 1-unit cell give x in [-1.5, 1.5];
							// y runs from 0.2 above the screen layout's top to 0.2 below the
							// half-height limit.
							float screenWidth = Launcher.getWorkspaceWidth();
							float screenHeight = Launcher.getWorkspaceHeight();

							float halfCellWidth = MeasureSpec
									.toWorldUnits(Launcher.getCellWidth()) * 0.5f;
							float halfCellHeight = MeasureSpec
									.toWorldUnits(Launcher.getCellHeight()) * 0.5f;

							minDragX = -(screenWidth * 0.5f - halfCellWidth);
							maxDragX = -minDragX;
							minDragY = launcher.getScreenLayout().getTop() + 0.2f;

							maxDragY = (screenHeight * 0.5f - halfCellHeight) - 0.2f;
							return hit;
						} else {
							// A down outside the drag view closes the drag target and claims the
							// touch with nothing to route.
							dragTarget.onPause();
							dragType = NO_FIRE_TYPE;
							return hit;
						}

					} else if (isFolderOpen() && folderLayer.isVisible2()) {
						// onStart() yields the folder view here. A touch on neither it nor the
						// panel closes the folder unless onCancelled reports true. A touch inside
						// falls through to hit = false, so the controller gets it.
						if (!folderLayer.onStart().pick(pickRay)
								&& !folderLayer.hitTest(pickRay)) {
							// a touch outside the folder closes it
							if (!folderLayer.onCancelled()) {
								closeFolder(true);
							}
							return hit;
						}

					} else if (isScrollerActive()) {
						// With no active top view this branch falls through unclaimed; a touch
						// outside the view dismisses the menu but is still claimed and routed via
						// INDICATOR_TYPE.
						GLView view = launcher.getDockSpace().getActiveTopView();

						if (view != null) {
							dragType = INDICATOR_TYPE;
							if (!view.hitTest(pickRay)) {
								launcher.getDockSpace().dismissMenu();
							}
							return hit;
						}

					} else if (!isPopupActive()) {
						// A touch outside both the search bar and its switcher closes it and is
						// claimed; a touch inside goes to the controller.
						if (isDialogShowing()) {
							MoreSwitcher switcher = launcher.getSearchBar();

							if (!(switcher.hitTest(pickRay) || switcher.getSwitcher()
									.hitTest(pickRay))) {

								switcher.onScrollStop();
								return hit;
							}

						} else if (!isPendingDrop() && isItemDragging()) {

						}
					}
				}

				// Reached when no branch returned, so the drag controller gets the touch.
				hit = false;
			}
		}

		return hit;
	}

	public void hideDragHandler() {
		if (dragHandler != null) {
			dragHandler.setVisibility(2);
		}

	}

	public boolean isAnimating() {
		return animating;
	}

	public boolean canStartDrag() {
		return !isFolderOpen() && !isSearchActive();
	}

	public boolean isDialogShowing() {
		MoreSwitcher switcher = launcher.getSearchBar();

		return switcher != null && switcher.isVisible2();
	}

	public boolean isDragTargetShowing() {
		return dragTarget != null && dragTarget.isVisible2();
	}

	public boolean isScrollerActive() {
		return launcher.getDockSpace() != null
				&& (launcher.getDockSpace().isMenuShown()
				|| launcher.getDockSpace().isWorkspaceShown());
	}

	public boolean isPendingDrop() {
		return false;
	}

	public boolean isItemDragging() {
		return false;
	}

	public boolean isSearchActive() {
		return false;
	}

	public boolean isSearchVisible() {
		return false;
	}

	public boolean isFolderOpening() {
		return isFolderOpening;
	}

	public boolean isFolderOpen() {
		return folderOpen;
	}

	public boolean isPopupActive() {
		return popupView != null && popupView.isVisible2();
	}

	public FolderPanel getFolderLayer() {
		return folderLayer;
	}

	public PlaceholderView getDragSource() {
		return null;
	}

	public DragView getDragView() {
		return dragView;
	}

	public DragController getController() {
		return controller;
	}

	public Workspace getWorkspaceView() {
		return launcher.getScreenLayout();
	}

	public WorkspaceLayer getLauncher() {
		return launcher;
	}

	/**
	 * Must run before any touch reaches this layer. It sets the launcher and controller used
	 * everywhere else and hands this layer to the controller.
	 */
	public void attach(DragController ctrl, WorkspaceLayer launcherView) {
		launcher = launcherView;
		controller = ctrl;
		controller.setScene(this);

		touchSlop = launcher.getRenderEngine().getTouchSlop();
	}

	public void showOverlay(GeometryProvider startArea) {
		showOverlay(startArea, null);
	}

	/**
	 * Does nothing if the start area is not visible. Otherwise it creates the touch-effect view
	 * once and animates it from that area with the optional callback.
	 */
	public void showOverlay(GeometryProvider startArea, Runnable callback) {
		if (!startArea.isVisible()) {
			return;
		}

		if (overlayView == null) {
			overlayView = new TouchEffectView(launcher.getLauncher());
			SubviewOffset params = new SubviewOffset(-2, -2, -2);

			overlayView.setLayoutParams(params);
			addChild(overlayView);
		}

		overlayView.animateFrom(startArea, callback);
	}

	/**
	 * Each call adds the view as another child.
	 */
	public void setDragView(DragView dragView) {
		this.dragView = dragView;

		addChild(dragView);
	}

	/** move the drag view between two positions, and fire a callback. */
	public void animateDragView(final DragView dragView, final float fromX,
			final float fromY, final float toX, final float toY, float height,
			final int animType, long duration, final Runnable callback,
			Interpolator interpolator) {

		// animating stays true until IconAnimationListener's end callback clears it.
		animating = true;
		AnimationListener l = new IconAnimationListener(this, fromX, toX,
				fromY, toY, dragView, animType, callback);

		AnimationSet a = new AnimationSet();
		a.setListener(l);
		a.setDuration(duration);

		// OvershootInterpolator progress passes 1 before settling, so by default the view briefly
		// goes past its target.
		if (interpolator == null) {
			interpolator = new OvershootInterpolator();
		}

		a.setInterpolator(interpolator);

		getRoot().getRenderEngine().addRenderTask(a);
	}

	/** move the drag view's layout offset between two positions. */
	public void animateDragViewTo(DragView dragView, final int fromX,
			final int fromY, int toX, int toY, final Runnable callback) {

		// The cast requires SubviewOffset layout params; PositionAnimationListener changes those
		// params in place.
		SubviewOffset params = (SubviewOffset) dragView.getLayoutParams();

		AnimationSet a = new AnimationSet();
		a.setDuration(300000000L);
		AnimationListener l = new PositionAnimationListener(this, params,
				fromX, toX, fromY, toY, dragView, callback);
		a.setListener(l);
		postRenderCommand(a);
	}

	/**
	 * check is folder open, if folder not opened, we show it, or we just
	 * ignore.
	 */
	public void openFolder(FolderView2 view) {
		if (!folderOpen) {
			openFolder(view, true);
		}
	}

	/**
	 * Sets up and posts the open animation, returning early while another folder animation runs.
	 * The container is bound once per open-close cycle and switched to the folder's page. The
	 * folder panel is created once, centred as a 2.6-unit square. The workspace translation is
	 * folded into its local position so the animation can move it with setLocalPosition alone.
	 */
	public void openFolder(FolderView2 folder, boolean animate) {
		FolderLayout container = launcher.getFolderLayout();
		if (isFolderOpening) {
			return;
		}

		LauncherUtils.initWallpaperIfNeeded(launcher.getLauncher());
		container.setVisibility(0);

		FolderInfo info = (FolderInfo) folder.getUserData();

		if (!folderAttached) {
			container.bindFolder(folder);
			folderAttached = true;
		}

		FolderView original = container.findItemByTag((Object) info);

		// If the folder's view is in the container, show its page.
		if (original != null) {
			int index = container.getFolderPages().indexOfChild(original);

			container.getFolderPages().setCurrentPage(index);
			DebugLog.log("before open folder --- >" + original.getCount());

		}

		if (folderLayer == null) {
			folderLayer = new FolderPanel(launcher);

			SubviewOffset params = new SubviewOffset(
					MeasureSpec.toPixels(2.6f),
					MeasureSpec.toPixels(0.5f),
					0);

			// Centres the 2.6-wide panel, e.g. a workspace 4 wide gives dx = 0.7.
			float dx = (Launcher.getWorkspaceWidth() - 2.6f) * 0.5f;
			float dy = (Launcher.getWorkspaceHeight() - 2.6f) * 0.5f;
			folderLayer.setLocalPosition(dx, dy, 0);

			params.offsetX = MeasureSpec.toPixels(dx);
			params.offsetY = MeasureSpec.toPixels(dy);

			folderLayer.setLayoutParams(params);

			folderLayer.setVisibility(2);

			addChild(folderLayer);
		}

		// Set before the animation is posted, so another open or a close during the animation
		// returns early.
		folderOpen = true;
		isFolderOpening = true;

		folderLayer.bindFolder(folder);

		folder.refreshChildIcons();

		Launcher hostView = launcher.getLauncher();

		AnimationSet anim = new AnimationSet();
		anim.setDuration(300000000L);
		anim.setInterpolator(new DecelerateInterpolator());

		float folderDx = folder.getCenterX();
		float folderDy = folder.getCenterY();

		DockSpace dockSpace = launcher.getDockSpace();
		Workspace cellLayer = launcher.getScreenLayout();

		// Workspace scale that makes the folder 2.6 units wide: a folder 1.3 wide gives
		// folderScale 0.5 and scaleSize 2.
		float folderScale = folder.getWidth() / 2.6f;
		float scaleSize = 1 / folderScale;

		// Pivot at the folder centre relative to the workspace's left and top, so the workspace
		// scales about the folder.
		float nx = folderDx - cellLayer.getLeft();
		float ny = folderDy - cellLayer.getTop();

		cellLayer.setPivotX(nx);
		cellLayer.setPivotY(ny);
		offsetX = cellLayer.getTranslateX();
		offsetY = cellLayer.getTranslateY();

		savedX = cellLayer.getLocalX();
		savedY = cellLayer.getLocalY();

		// Zeroing translation while adding it to the local position keeps the workspace in place;
		// FolderOpenAnimation's first frame uses the same sum.
		cellLayer.setTranslateX(0);
		cellLayer.setTranslateY(0);

		cellLayer.setLocalPosition(savedX + offsetX, savedY + offsetY, 0);

		// Horizontal target uses the panel's 0.5 inset and vertical uses 0.7 of the spare height.
		// Example: width 4, host centre x 2, folder centre x 1 gives 0.7 + 2 - 1 = 1.7.
		targetDeltaX = (Launcher.getWorkspaceWidth() - 2.6f) * 0.5f
				+ hostView.getCenterX() - folderDx;
		targetDeltaY = (Launcher.getWorkspaceHeight() - 2.6f)
				* 0.7f + hostView.getCenterY() - folderDy;

		anim.setListener(new FolderOpenAnimation(this, folder,
				cellLayer, container, scaleSize, dockSpace));

		postRenderCommand(anim);

	}

	/**
	 * Fills the vector with the launcher centre via the controller, so attach must have run.
	 */
	public void setDragPosition(Vector3f point) {
		controller.getLauncher().getCenter(point);
	}

	/**
	 * While intercepting, every event of the gesture goes to the target chosen by dragType. The
	 * type is read before up or cancel resets it, so the final event still reaches that target;
	 * otherwise the controller handles the event.
	 */
	@Override
	protected boolean handleTouch(MotionEvent e) {
		boolean hit = true;
		int action = e.getAction();
		int type = dragType;
		if (intercepting) {
			if (action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_UP) {
				intercepting = false;
				dragType = NO_FIRE_TYPE;
			}

			switch (type) {
			case CONTEXT_MENU_TYPE:
				hit = TouchDispatcher.dispatchTouchEvent(popupView, e);

				break;
			case DRAG_TYPE:
				hit = handleDragMove(e);
				break;
			case INDICATOR_TYPE:
				hit = TouchDispatcher.dispatchTouchEvent(launcher.getDockSpace(), e);
				break;
			// PAN_TYPE and NO_FIRE_TYPE route nothing but still report the event handled.
			default:
				break;

			}

		} else {
			hit = controller.onTouchEvent(e);

		}

		return hit;
	}

	/**
	 * Repeated calls for the same edge don't expand the border again; after exitScrollArea sets
	 * STATE_EXIT, the next call shows one again.
	 */
	public void setScrollState(int scrollState) {
		// 0 is the left edge, anything else the right edge
		if (scrollState == 0) {
			if (this.scrollState != STATE_LEFT) {
				this.scrollState = STATE_LEFT;

				showLeftBorder();
			}
		} else if (this.scrollState != STATE_RIGHT) {
			this.scrollState = STATE_RIGHT;

			showRightBorder();
		}
	}

	/**
	 * Non-down events and unclaimed downs go to controller.handleTouchDown. A claimed down returns
	 * true, and later events are routed by handleTouch while intercepting is set.
	 */
	@Override
	protected boolean consumeTouch(MotionEvent e) {
		// check our custom touch first.
		boolean hit = true;
		int action = e.getAction();
		if (action == MotionEvent.ACTION_DOWN && checkIntercept(e)) {
			// if action down event hit anything, we just intercept TOUCH
			// events
			// from launcher.
			System.out.println("intercept by gldragLayer type=" + dragType);
			intercepting = true;
		} else {

			hit = controller.handleTouchDown(e);

		}

		return hit;
	}

	/**
	 * Returns early while an animation runs, when no folder is open, or when the panel's
	 * onCancelled reports true. Otherwise it marks the animation running, starts closing the
	 * panel, makes it unclickable and posts FolderCloseAnimation.
	 */
	public void closeFolder(boolean animate) {
		FolderLayout container = launcher.getFolderLayout();

		if (isFolderOpening || !folderOpen || folderLayer.onCancelled()) {
			return;
		}

		DockSpace dockSpace = launcher.getDockSpace();

		isFolderOpening = true;

		folderLayer.closeFolderThen(null);
		folderLayer.setNotClickable();

		Workspace cellLayer = launcher.getScreenLayout();

		final FolderView2 folder = folderLayer.onStart();

		// Same pivot FolderOpenAnimation set at start, so the container shrinks toward the folder.
		float folderDx = folder.getLeft() + folder.getWorldWidth() * 0.5f
				- launcher.getLauncher().getCenterX();
		float folderDy = folder.getTop() + folder.getWorldHeight() * 0.5f
				- launcher.getLauncher().getCenterY();

		container.setPivotX(folderDx);
		container.setPivotY(folderDy);

		// The workspace's current scale and position, normally the end state of opening, are where
		// closing starts.
		float startScale = cellLayer.getScaleX();
		AnimationSet anim = new AnimationSet();

		anim.setDuration(300000000L);

		anim.setInterpolator(new DecelerateInterpolator());

		float targetX = cellLayer.getLocalX();
		float targetY = cellLayer.getLocalY();

		anim.setListener(new FolderCloseAnimation(this, folder,
				cellLayer, startScale, targetX, targetY, container, dockSpace));

		postRenderCommand(anim);

	}

	/**
	 * <pre>
	 * 		returns true once the pointer has moved further than the touch slop
	 * 		since the down event.
	 * </pre>
	 */
	boolean handleDragTouch(MotionEvent e) {
		// A down records the start point, resets the type and shows the drag handler. The first
		// move past touchSlop on either axis sets PAN_TYPE, which lasts until up or cancel.
		int action = e.getAction();
		float x = e.getX();
		float y = e.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			downX = e.getX();
			downY = e.getY();
			dragType = NO_FIRE_TYPE;

			initDragHandler();

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragType = NO_FIRE_TYPE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragType == NO_FIRE_TYPE) {
				// Distances are truncated to int before comparing, so with slop 8 a move of 8.9 px
				// does not count but 9.1 px does.
				int xDiff = (int) Math.abs(x - downX);
				int yDiff = (int) Math.abs(y - downY);

				boolean xDetected = xDiff > touchSlop;
				boolean yDetected = yDiff > touchSlop;

				if (xDetected || yDetected) {
					dragType = PAN_TYPE;
					requestRedraw();
				}
			}

			break;
		}

		return dragType == NO_FIRE_TYPE ? false : true;
	}

	/**
	 * Passes every event to the drag handler, which initDragHandler must have created; up or
	 * cancel ends the gesture type, and the result is always true.
	 */
	boolean forwardTouch(MotionEvent e) {
		int action = e.getAction();
		dragHandler.onTouch(e);

		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			dragType = NO_FIRE_TYPE;
		}

		return true;
	}

	/**
	 * On a move, intersects the current pick ray with the z plane, clamps the point to the bounds
	 * set in checkIntercept, and moves the drag target and drag view there. Example: with x bounds
	 * ±1.5, x = 2.0 becomes 1.5. Other actions are ignored but reported handled.
	 */
	boolean handleDragMove(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			Vector3f myDragPosition = dragPosition;

			PickRay pickRay = getRoot().getRenderEngine().getPickRay();

			float x = pickRay.getIntersectZPlaneX();
			float y = pickRay.getIntersectZPlaneY();

			if (x > maxDragX) {
				myDragPosition.setX(maxDragX);
			} else if (x < minDragX) {
				myDragPosition.setX(minDragX);
			} else {
				myDragPosition.setX(x);
			}

			if (y > maxDragY) {
				myDragPosition.setY(maxDragY);
			} else if (y < minDragY) {
				myDragPosition.setY(minDragY);
			} else {
				myDragPosition.setY(y);
			}
			dragTarget.moveTo(myDragPosition, false);
			dragView.setOffset(myDragPosition);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * After the default layout, each child using SubviewOffset whose visibility isn't 2 is placed
	 * at its pixel offsets converted to world units; the others keep their position.
	 */
	@Override
	protected void onRelayout() {
		super.onRelayout();

		for (int i = 0; i < childCount; i++) {
			GLView child = getItem(i);
			if (child.getLayoutParams() instanceof SubviewOffset
					&& child.getVisibility2() != 2) {

				SubviewOffset params = (SubviewOffset) child.getLayoutParams();

				child.setLocalPosition(
						MeasureSpec.toWorldUnits(params.offsetX),
						MeasureSpec.toWorldUnits(params.offsetY),
						MeasureSpec.toWorldUnits(params.offsetZ));
			}
		}
	}

	public void onDragCleared() {
	}

	/**
	 * Created once as a 0.2-wide strip at the right edge, the layer's full height; the size is
	 * read only then, and later calls just expand it.
	 */
	public void showRightBorder() {
		if (rightBorder == null) {
			float dockWidth = getWorldWidth();
			float dockHeight = getWorldHeight();

			Texture texture = TextureUtils.loadTexture(
					R.drawable.allapps_layout_border_right_bg, 128, 512, true);

			rightBorder = new EdgeView(0.2f, dockHeight, texture);
			rightBorder.setLocalPosition(dockWidth - 0.2f, 0, 0);

			SubviewOffset lp = new SubviewOffset(-2, -2, 0);

			lp.offsetX = MeasureSpec
					.toPixels(dockWidth - 0.2f);
			lp.offsetY = MeasureSpec.toPixels(0f);
			rightBorder.setLayoutParams(lp);

			addChild(rightBorder);
		}

		rightBorder.expand();
	}

	public void showLeftBorder() {
		if (leftBorder == null) {
			float dockHeight = getWorldHeight();

			Texture texture = TextureUtils.loadTexture(
					R.drawable.allapps_layout_border_left_bg, 128, 512, true);

			leftBorder = new EdgeView(0.2f, dockHeight, texture);
			leftBorder.setLocalPosition(0, 0, 0);

			SubviewOffset lp = new SubviewOffset(-2, -2, 0);

			lp.offsetX = 0;
			lp.offsetY = 0;
			leftBorder.setLayoutParams(lp);

			addChild(leftBorder);
		}

		leftBorder.expand();
	}

	/**
	 * Resetting scrollState lets the next setScrollState call show a border even for the same
	 * edge.
	 */
	public void exitScrollArea() {
		System.out.println("onExitScrollArea ");
		scrollState = STATE_EXIT;

		if (leftBorder != null && leftBorder.isVisible2()) {
			leftBorder.onPause();
		}

		if (rightBorder != null && rightBorder.isVisible2()) {
			rightBorder.onPause();
		}
	}

	public void cancelDrag() {
		intercepting = false;

		onDragCleared();
	}

	public void clearIntercept() {
		intercepting = false;
	}

	/**
	 * Also resets dragType, so no routed gesture continues.
	 */
	public void hideDragTarget() {
		if (dragTarget != null) {
			dragTarget.setVisibility(2);
		}

		resetDragType();
	}

	public void hideDragView() {
		if (dragView != null) {
			dragView.setVisibility(2);
		}
	}

	public void hidePopup() {
		if (popupView != null) {
			popupView.setVisibility(2);
		}
		invalidate();
	}

	/**
	 * True only after handleDragTouch passed the touch slop.
	 */
	boolean isDragging() {
		return dragType == PAN_TYPE;
	}

	public void resetDragType() {
		dragType = NO_FIRE_TYPE;
	}

}
