/*
 * A strip of action buttons that appears when a dragged item is dropped onto it. onItemDropped
 * picks the buttons for the item, computes a target point near the drag view and calls show. The
 * buttons are DeleteZoneView2 children that applyRenderState registers as drop targets.
 * onDragStart flies the drag view back, slides the strip out and deletes the item from the model;
 * onDragDrop outside the strip hides the drag view and slides out. One shared animator drives
 * translation2[0] in either direction through SlideInListener or SlideOutListener.
 */
package com.jalvaza.launcher3d.view;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.animation.DecelerateInterpolator;

import com.jalvaza.launcher3d.LauncherAppWidgetHost;
import com.jalvaza.launcher3d.LauncherAppWidgetInfo;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.controller.DragController;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.controller.DropTarget;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.allapps.Folder;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.Frustum;

import java.util.ArrayList;

/**
 * 删除框框视图控件
 */

public class DeleteZoneView extends GLView implements DropTarget, DragItemHandler {

	/**
	 * i and j become width and height in world units. launcher must be assigned before onStart,
	 * which passes it to every button.
	 */
	public DeleteZoneView(WorkspaceLayer workspacelayer, int i, int j, int k) {
		super("delete_zone_framelayout");
		deleting = false;
		phase = 0;
		translation2 = new float[] { 0.0F, 0.0F };
		slideInAnimation = new SlideInListener(this);
		slideOutAnimation = new SlideOutListener(this);
		width = MeasureSpec.toWorldUnits(i);
		height = MeasureSpec.toWorldUnits(j);
		setVisibility(2);
		animator = new AnimationSet();
		// 0x5f5e100 is 100000000, one fifth of the 500000000 used by show and animateRestore.
		animator.setDuration(0x5f5e100L);
		launcher = workspacelayer;
		onStart();
	}

	/**
	 * Only stores the value; it requests no redraw itself.
	 */
	void setTranslationX2(float f) {
		translation2[0] = f;
	}

	/**
	 * Shows the buttons that fit the item type and places them in thirds or twelfths of the strip
	 * width; children not chosen get visibility 2. For a non-system AppInfo on a strip 6 units
	 * wide, cancel sits at 0, hide at 2 and uninstall at 4, each 2 wide. The background is shown
	 * afterwards whatever the type.
	 */
	private void updateButtonStates(ItemDropCallback callback, Object info) {
		if (info instanceof AppShortcutInfo) {

			boolean hasSystem = false;

			AppShortcutInfo appShortcutInfo = (AppShortcutInfo) info;
			Intent intent = appShortcutInfo.intent;

			// The shortcut counts as a system item only when its intent names a component whose
			// installed app is a system app.
			if (intent != null) {
				ComponentName componentName = intent.getComponent();
				if (componentName != null) {
					AppInfo appInfo = launcher.getLauncher().getLauncherModel().getAppListManager().findApp(componentName);
					if (appInfo != null && appInfo.isSystemApp()) {
						hasSystem = true;
					}
				}
			}

			// itemType 0 shows hide alone at width/3 for a system app, otherwise hide at width/12
			// and uninstall at 7*width/12; itemType 1 shows only delete; other types change
			// nothing.
			switch (appShortcutInfo.itemType) {
			default:

				break;
			case 0:
				for (int j3 = 0; j3 < childCount; j3++) {
					GLView view2 = getItem(j3);
					if (hasSystem) {
						if (view2 == hideButton) {
							view2.setLocalPosition(width / 3F, 0.0F, 0.0F);
							view2.setVisibility(0);
						} else {
							view2.setVisibility(2);
						}
					} else if (view2 == uninstallButton || view2 == hideButton) {
						hideButton.setLocalPosition(width / 12F, 0.0F, 0.0F);
						uninstallButton.setLocalPosition(7F * width / 12F, 0.0F, 0.0F);
						view2.setVisibility(0);
					} else {
						view2.setVisibility(2);
					}
				}
				break;
			case 1:
				for (int i3 = 0; i3 < childCount; i3++) {
					GLView view1 = getItem(i3);
					if (view1 == deleteButton) {
						view1.setVisibility(0);
					} else {
						view1.setVisibility(2);
					}
				}
				break;
			}
		} else if (info instanceof FolderInfo) {
			// Folders get release and hide-all, each half the width, release already placed at
			// width/2 by onStart.
			for (int k1 = 0; k1 < childCount; k1++) {
				GLView view3 = getItem(k1);
				if (view3 == releaseButton || view3 == hideAllButton) {
					view3.setVisibility(0);
				} else {
					view3.setVisibility(2);
				}
			}
		} else if (info instanceof AppInfo) {
			// System apps get cancel at width/12 and hide at 7*width/12; uninstall stays hidden.
			boolean flag = ((AppInfo) info).isSystemApp();
			for (int l1 = 0; l1 < childCount; l1++) {
				GLView view4 = getItem(l1);
				if (flag) {
					if (view4 == hideButton || view4 == cancelButton) {
						cancelButton.setLocalPosition(width / 12F, 0.0F, 0.0F);
						hideButton.setLocalPosition(7F * width / 12F, 0.0F, 0.0F);
						view4.setVisibility(0);
					} else {
						view4.setVisibility(2);
					}
				} else if (view4 == uninstallButton || view4 == hideButton || view4 == cancelButton) {
					cancelButton.setLocalPosition(0.0F, 0.0F, 0.0F);
					hideButton.setLocalPosition(width / 3F, 0.0F, 0.0F);
					uninstallButton.setLocalPosition(2F * width / 3F, 0.0F, 0.0F);
					view4.setVisibility(0);
				} else {
					view4.setVisibility(2);
				}
			}
		} else if ((info instanceof PlainItemInfo) || (info instanceof LauncherAppWidgetInfo)) {
			// Plain items and widgets show only delete, which spans the full width.
			for (int j1 = 0; j1 < childCount; j1++) {
				GLView view = getItem(j1);
				if (view == deleteButton) {
					view.setVisibility(0);
				} else {
					view.setVisibility(2);
				}
			}
		}
		if (background != null) {
			background.setVisibility(0);
		}
	}

	/**
	 * Deletes according to where the drag came from. Sources other than the workspace, a
	 * FolderView2, DockSpace or ContactsDock are left untouched.
	 */
	void removeFromModel(DragItem dragitem) {
		Object obj = dragitem.data;
		if ((dragitem.dropCallback instanceof Workspace)) {
			Workspace workspace = launcher.getScreenLayout();
			// In MODE_DRAG every selected icon is deleted, not just dragitem.data; folders go
			// through deleteFolder before deleteItem.
			if (dragitem.kind == DragController.MODE_DRAG) {
				ArrayList<DraggableItem> draggableitem = workspace.getSelectedIcons();
				int l = draggableitem.size();

				for (int i1 = 0; i1 < l; i1++) {
					ItemInfo iteminfo1 = (ItemInfo) draggableitem.get(i1).getUserData();
					if (!(iteminfo1 instanceof FolderInfo)) {
						LauncherModel.deleteItem(launcher.getLauncher(), iteminfo1);
					} else {
						LauncherModel.deleteFolder(launcher.getLauncher(), (FolderInfo) iteminfo1, false);
						LauncherModel.deleteItem(launcher.getLauncher(), iteminfo1);
					}

				}

			} else {
				// A single workspace item is removed from the screen first; a widget is also
				// removed from the launcher and handed to an AppWidgetDeleteThread when a widget
				// host exists.
				ItemInfo iteminfo = (ItemInfo) obj;
				workspace.removeItem(iteminfo);
				if ((iteminfo instanceof LauncherAppWidgetInfo)) {
					LauncherAppWidgetInfo launcherappwidgetinfo1 = (LauncherAppWidgetInfo) iteminfo;
					launcher.getLauncher().removeAppWidget(launcherappwidgetinfo1);
					LauncherAppWidgetHost launcherappwidgethost1 = launcher.getLauncher().getAppWidgetHost();
					if (launcherappwidgethost1 != null)
						new AppWidgetDeleteThread(this, "deleteAppWidgetId", launcherappwidgethost1, launcherappwidgetinfo1).start();
				}
				LauncherModel.deleteItem(launcher.getLauncher(), iteminfo);
			}
		} else if (((dragitem.dropCallback instanceof com.jalvaza.launcher3d.view.folder.FolderView2)) || ((dragitem.dropCallback instanceof com.jalvaza.launcher3d.view.dock.DockSpace))
				|| ((dragitem.dropCallback instanceof com.jalvaza.launcher3d.view.dock.ContactsDock))) {
			ItemInfo iteminfo2 = (ItemInfo) obj;
			LauncherModel.deleteItem(launcher.getLauncher(), iteminfo2);
		}
	}

	/**
	 * Posts a 500000000-long decelerating animation whose HideStatusBarAnimListener does the
	 * restore; onDragFinished calls this with null.
	 */
	void animateRestore(DragItem dragitem) {

		AnimationSet animationset = new AnimationSet();
		animationset.setDuration(500000000L);
		animationset.setInterpolator(new DecelerateInterpolator(1.0F));
		animationset.addListener(new HideStatusBarAnimListener(this));
		postRenderCommand(animationset);
	}

	/**
	 * Child order is background first, then the buttons, which is the order getItem walks in
	 * updateButtonStates and applyRenderState.
	 */
	private void onStart() {
		float halfWidth = width / 3F;
		// A 4x4 bitmap filled with translucent dark grey (alpha 77) is stretched over the whole
		// strip as the background.
		Bitmap bitmap = Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.argb(77, 22, 22, 22));
		Texture texture = new Texture(bitmap);
		background = new ImageView2(width, height, texture);
		background.setNotClickable();
		addChild(background);

		uninstallButton = new DeleteZoneView2(launcher, halfWidth, height, "\u5378\u8F7D", 1);
		hideButton = new DeleteZoneView2(launcher, halfWidth, height, "\u9690\u85CF", 0);
		cancelButton = new DeleteZoneView2(launcher, halfWidth, height, "\u53D6\u6D88", 5);
		uninstallButton.setLocalPosition(halfWidth, 0.0F, 0.0F);
		uninstallButton.setVisibility(2);
		hideButton.setVisibility(2);
		// halfWidth is reused as the button width: one third for the first three buttons, then
		// half, then the full width for delete.
		halfWidth = width / 2F;
		hideAllButton = new DeleteZoneView2(launcher, halfWidth, height, "\u9690\u85CF\u5168\u90E8", 3);
		releaseButton = new DeleteZoneView2(launcher, halfWidth, height, "\u91CA\u653E", 4);
		hideAllButton.setVisibility(2);
		releaseButton.setVisibility(2);
		releaseButton.setLocalPosition(halfWidth, 0.0F, 0.0F);
		halfWidth = width;

		deleteButton = new DeleteZoneView2(launcher, halfWidth, height, "删除", 2);

		deleteButton.setVisibility(2);
		addChild(uninstallButton);
		addChild(hideButton);
		addChild(releaseButton);
		addChild(hideAllButton);
		addChild(deleteButton);
		addChild(cancelButton);
	}

	/**
	 * Restores only if the drag ended without a deletion while the strip is visible; once
	 * onDragStart sets deleting, this is skipped.
	 */
	@Override
	public void onDragFinished() {
		if (!deleting && isVisible2()) {
			animateRestore((DragItem) null);
		}
	}

	/**
	 * Set by onDragStart and cleared by show.
	 */
	private boolean deleting;
	ImageView2 background;
	private DeleteZoneView2 uninstallButton;
	private DeleteZoneView2 hideButton;
	private DeleteZoneView2 deleteButton;
	private DeleteZoneView2 hideAllButton;
	private DeleteZoneView2 releaseButton;
	private DeleteZoneView2 cancelButton;
	private int phase;
	private float width;
	private float height;
	/**
	 * Index 0 holds the slide fraction written by setTranslationX2.
	 */
	private float[] translation2;
	private AnimationSet animator;
	/**
	 * Set by DeleteAnimationListener when the entry animation ends; returned by onPause.
	 */
	boolean animationDone;

	private AnimationListener slideInAnimation;
	private AnimationListener slideOutAnimation;
	/**
	 * 屏幕
	 */
	WorkspaceLayer launcher;

	/**
	 * Switches the launcher to full screen and clears deleting and the slide offset, so a previous
	 * delete does not block onDragFinished, then posts a 500000000-long decelerating animation
	 * driven by DeleteAnimationListener.
	 */
	public void show(float x, float y) {

		launcher.getLauncher().setFullScreen(true);

		launcher.getLauncher().updateFullScreen();

		float height = launcher.getHeightPx() / 2.0F - 0.2F;

		setVisibility(0);
		phase = 0;
		deleting = false;
		setTranslationX2(0.0F);
		AnimationSet set = new AnimationSet();
		set.setDuration(500000000L);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new DeleteAnimationListener(this));
		postRenderCommand(set);
	}

	/**
	 * Each DeleteZoneView2 child becomes a drop target, so drags land on individual buttons; the
	 * background is not registered.
	 */
	public void applyRenderState(final DragController dragController) {
		int j = childCount;
		for (int i = 0; i < j; i++) {
			GLView glview = getItem(i);
			if (glview instanceof DeleteZoneView2) {
				dragController.addDropTarget((DragItemHandler) glview);
			}
		}
	}

	/**
	 * Computed in onItemDropped and read through the getters.
	 */
	private float targetX;
	private float targetY;
	private float distance;

	/**
	 * Ignored in app mode and for drops from a Folder; otherwise sets the buttons, computes the
	 * target point and distance, then shows the strip.
	 */
	@Override
	public void onItemDropped(final ItemDropCallback callback, final Object info, final int dumy) {

		if (launcher.isInAppMode() || callback instanceof Folder) {
			return;
		}

		updateButtonStates(callback, info);
		DragView dragview = launcher.getControllerHub().getDragView();
		float pixelX = dragview.getRoot().getRenderEngine().getPickRay().getIntersectZPlaneX();
		float pixelY = dragview.getRoot().getRenderEngine().getPickRay().getIntersectZPlaneY();
		float dragY2 = dragview.getTop();

		// Centres a 0.6-wide target on the drag view: a view 1.6 wide at left 2.0 gives x = 2.0 +
		// (1.6 - 0.6) * 0.5 = 2.5.
		float x = dragview.getLeft() + (dragview.getWorldWidth() * 1.0F - 0.6F) * 0.5F;

		System.out.println("dy --- >" + dragY2 + " " + pixelY + " " + dragview.getWorldHeight() + " " + (-launcher.getLauncher().getCenterY() - 1.0F));
		float y;
		// With centerY 3 the threshold is -4; a top of -1 gives y = -1.6, or -1.8 when the pick
		// point is not more than 0.3 above the top. A top at or below the threshold gives top plus
		// view height plus 0.8.
		if (dragY2 > -launcher.getLauncher().getCenterY() - 1.0F) {
			y = dragY2 - 0.6F - ((pixelY - dragY2) > 0.3F ? 0.0F : 0.2F);
		} else {
			y = dragview.getWorldHeight() + dragY2 + 0.8F;
		}
		float tly = -launcher.getLauncher().getCenterY() - launcher.getHalfHeightUnits() * 4.0F / 0.9F;
		// A y above 2 becomes half the screen height minus 0.6 when it also exceeds that value and
		// the view's top is below tly; otherwise it becomes one unit under the top.
		if (y > 2.0F) {

			if (y > launcher.getHeightPx() / 2.0F - 0.6F && dragY2 < tly) {
				y = launcher.getHeightPx() / 2.0F - 0.6F;
			} else {
				y = dragY2 - 1.0F;
			}
		}

		targetX = x + 0.3F;
		targetY = y + 0.3F;

		// Sum of RandomUtils.abs of the X and Y offsets from the pick point to the target, scaled
		// by 1.21.
		distance =( com.jalvaza.common.util.RandomUtils.abs(targetX - pixelX) + com.jalvaza.common.util.RandomUtils.abs(targetY - pixelY))* 1.21f;
		show(x, y);
	}

	@Override
	public void onDragStart(final DragItem dragItem) {
		// Setting deleting first stops onDragFinished from starting the restore animation after
		// this delete.
		deleting = true;
		float startRotation = dragItem.offsetX;
		DragView dragview = dragItem.container;
		dragview.startHideAnimation();
		float startScaleX = dragItem.offsetY;
		float startRotationY = dragItem.rotation;

		// Offset from the drag view's centre to this view's left edge plus 0.3: this left 1, view
		// left 0, width 2 gives 1 - 0 - 1 + 0.3 = 0.3; f5 does the same vertically.
		float f4 = (getLeft() - dragview.getLeft()) - dragview.getWorldWidth() * 0.5F + 0.3F;
		float f5 = (getTop() - dragview.getTop()) - dragview.getWorldHeight() * 0.5F + 0.3F;
		AnimationSet animationset = new AnimationSet();
		animationset.setDuration(400000000L);
		float startPivotW = dragview.getScaleX();

		dragview.setPivotX(dragview.getAnchorX());
		dragview.setPivotY(dragview.getAnchorY());

		System.out.println("ondelete -- >" + dragview.getAnchorX() + " " + dragview.getAnchorY());

		slideOut();

		animationset.addListener(new FlyBackListener(this, dragview, startPivotW, startRotation, f4, startScaleX, f5, startRotationY, dragItem));

		postRenderCommand(animationset);

		// The model deletion happens right after posting, without waiting for the fly-back
		// animation to end.
		removeFromModel(dragItem);

	}

	@Override
	protected boolean isVisibleIn(Frustum frustum, RenderState renderState) {
		return super.isVisibleIn(frustum, renderState);
	}

	/**
	 * Runs on each move over the strip: restarts the drag view's onStart, slides the strip back in
	 * and presses the top bar while a drag is active.
	 */
	@Override
	public void onDragMove(final DragItem dragItem) {
		dragItem.container.onStart();

		onScrollStop();

		if (launcher.getDragController().isDragging()) {
			launcher.getTopBar().setPressed(true);
		}
	}

	/**
	 * Reports the fixed world size converted back to pixels, whatever the incoming specs; children
	 * are still laid out with those specs.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec, final int sizeChanged) {
		int i = MeasureSpec.toPixels(width);
		final int j = MeasureSpec.toPixels(height);
		layoutChildren(widthMeasureSpec, heightMeasureSpec, sizeChanged);
		setMeasuredSize(i, j, 0);
	}

	@Override
	public void onDragEnd(DragItem dragItem) {
	}

	/**
	 * When the pick ray misses the strip, the drag view is hidden, shortcuts and folders get scale
	 * 1 and Z 0, the strip slides out and the top bar is released; a hit does nothing here.
	 */
	@Override
	public void onDragDrop(final DragItem dragItem) {
		if (!hitTest(getRoot().getRenderEngine().getPickRay())) {
			dragItem.container.startHideAnimation();
			if ((dragItem.data instanceof AppShortcutInfo) || (dragItem.data instanceof FolderInfo)) {
				dragItem.container.setScaleX(1.0F);
				dragItem.container.setScaleY(1.0F);

				dragItem.container.setTranslateZ(0.0F);
			}
			slideOut();
			if (launcher.getDragController().isDragging()) {
				launcher.getTopBar().setPressed(false);
			}
		}
	}

	@Override
	public DragItemHandler findTarget(DragItem dragItem) {
		return null;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * Accepts any item; filtering by type happens in onItemDropped.
	 */
	@Override
	public boolean canDrop(DragItem dragItem) {
		return true;
	}

	@Override
	protected void onRelayout() {
		super.onRelayout();
	}

	/**
	 * Reports whether the entry animation has finished; nothing is paused.
	 */
	public boolean onPause() {
		return animationDone;
	}

	/**
	 * Reuses the one animator: reset, drop the old listener, attach SlideInListener and queue it
	 * on the root's render engine, so the view must have a root.
	 */
	public void onScrollStop() {
		animator.reset();
		animator.clearListeners();
		animator.addListener(slideInAnimation);
		getRoot().getRenderEngine().addRenderTask(animator);
	}

	/**
	 * Same reuse with SlideOutListener; both directions share animator, so the most recent call
	 * decides which listener it runs.
	 */
	public void slideOut() {
		animator.reset();
		animator.clearListeners();
		animator.addListener(slideOutAnimation);
		postRenderCommand(animator);
	}

	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}

	public float getDistance() {
		return distance;
	}

}
