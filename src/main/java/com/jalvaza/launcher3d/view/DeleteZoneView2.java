/*
 * Drop target that acts on an item dragged onto it. Depending on deleteFlag and the drag's source,
 * it moves the item into the private space folder, uninstalls its app, deletes a widget or
 * dissolves a folder. onDragStart posts the fly-in animation, whose listener later calls
 * finishDrag, and runs moveToUserSpace at once. That method's return value decides whether the
 * item is also removed from the workspace and the model. Items sent to the private space leave the
 * all-apps list and trigger the tip dialog through onStart.
 */
package com.jalvaza.launcher3d.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalvaza.launcher3d.LauncherAppWidgetHost;
import com.jalvaza.launcher3d.LauncherAppWidgetInfo;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragItem;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.allapps.AlphabetAppList;
import com.jalvaza.launcher3d.view.dock.ContactsDock;
import com.jalvaza.launcher3d.view.dock.DockSpace;
import com.jalvaza.launcher3d.view.folder.FolderView;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.BoundingBox;
import com.kusoman.math.PickRay;
import com.show.launcher2.R;

import java.util.ArrayList;

public class DeleteZoneView2 extends GLView implements DragItemHandler {

	/**
	 * The paint, label and aspect ratio must be set before onPause, which measures the label to
	 * build the icon texture; width 3 and height 1 give aspectRatio 3.
	 */
	public DeleteZoneView2(WorkspaceLayer workspaceLayer, float width,
			float height, String label, int deleteFlag) {
		super("deletezoneView");
		this.workspaceLayer = workspaceLayer;
		this.width = width;
		this.height = height;
		this.label = label;
		aspectRatio = this.width / this.height;
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(0xFFFFFFFF);
		labelPaint.setTextSize(this.workspaceLayer.getLauncher().getResources()
				.getDimension(R.dimen.workspace_icon_text_size));

		this.deleteFlag = deleteFlag;
		onPause();
	}

	private ImageView2 deleteIcon;

	WorkspaceLayer workspaceLayer;

	private float aspectRatio;

	private float width;

	private float height;

	private String label;

	private Paint labelPaint;

	/**
	 * Selects the action in moveToUserSpace, whose branches test 0, 1, 3 and 4. For most sources
	 * an unmatched value leads to a true return, so onDragStart deletes the item from the model.
	 */
	private int deleteFlag = 0;

	/**
	 * Compares every all-apps entry against every given shortcut by component. Shortcuts with no
	 * component never match, and an entry that matches two shortcuts is listed twice before
	 * removeItems runs.
	 */
	private void removeFromAllApps(ArrayList<AppShortcutInfo> items) {
		ArrayList<AppInfo> allApps = workspaceLayer.getAllAppsPanel()
				.getAppList().getItems();
		ArrayList<AppInfo> list = new ArrayList<AppInfo>();

		for (AppInfo appInfo : allApps) {
			for (AppShortcutInfo itemInfo : items) {

				if (itemInfo.intent.getComponent() != null
						&& appInfo.intent.getComponent().equals(
								itemInfo.intent.getComponent())) {
					DebugLog.log("need remove from all app --- >" + appInfo.title);
					list.add(appInfo);
				}
			}
		}
		workspaceLayer.getAllAppsPanel().getAppList().removeItems(list);
	}

	/**
	 * Returns true when onDragStart should still delete the dragged item from the model, and false
	 * when a branch has finished with it; needRemove stays false, so every early return yields
	 * false.
	 */
	private boolean moveToUserSpace(DragItem dragController) {

		boolean needRemove = false;
		Object obj = dragController.data;
		final Workspace dropTarget = workspaceLayer.getScreenLayout();

		if (dragController.dropCallback instanceof FolderView
				|| dragController.dropCallback instanceof FolderView2
				|| dragController.dropCallback instanceof DockSpace
				|| dragController.dropCallback instanceof ContactsDock) {
			// From a folder or dock, a shortcut with flag 0 moves into the private space folder
			// under container -103 and is saved. Flag 1 uninstalls its package, first removing the
			// shortcut when the source is a FolderView. Other cases fall through to true.
			ItemInfo itemInfo = (ItemInfo) obj;
			System.out.println("delete flag --- >" + deleteFlag);
			if (itemInfo instanceof AppShortcutInfo) {
				final AppShortcutInfo v = (AppShortcutInfo) itemInfo;

				switch (deleteFlag) {
				case 0:

					System.out.println("delete flag --- >" + v);
					v.container = -103L;

					workspaceLayer.getPrivateSpaceView().getFolder().addItem(v);

					LauncherModel.updateItem(workspaceLayer.getLauncher(), v);
					dragController.dragView.setFocusable(false);
					onStart();
					return needRemove;
				case 1:
					String pkg = ItemInfo.packageNameOf(v.intent);
					if (dragController.dropCallback instanceof FolderView) {
						((FolderView) dragController.dropCallback).removeItem(v);
					}
					LauncherUtils.uninstallApp(workspaceLayer.getLauncher(), pkg);
					return needRemove;
				default:
					break;
				}
			}
		} else if (dragController.dropCallback instanceof Workspace) {
			System.out.println("delete flag --- >" + deleteFlag);
			ItemInfo itemInfo;
			itemInfo = (ItemInfo) obj;

			// The widget is removed through the launcher directly while its id is released on a
			// new thread; the method then returns true, so the widget's model row is deleted too.
			if (itemInfo instanceof LauncherAppWidgetInfo) {
				final LauncherAppWidgetInfo v = (LauncherAppWidgetInfo) itemInfo;
				workspaceLayer.getLauncher().removeAppWidget(v);
				final LauncherAppWidgetHost host = workspaceLayer
						.getLauncher().getAppWidgetHost();
				if (host != null) {
					final AppWidgetDeleteZoneThread thread = new AppWidgetDeleteZoneThread(
							this, "deleteAppWidgetId", host, v);
					thread.start();
				}

			} else if (itemInfo instanceof FolderInfo) {
				System.out.println("on drop flag --- >" + deleteFlag);
				final FolderInfo fi = (FolderInfo) itemInfo;
				final ArrayList<AppShortcutInfo> items = fi.items;

				switch (deleteFlag) {
				// Flag 3 removes the folder, returns items with itemType 1 to the current screen
				// and sends the rest to the private space, then strips those from all apps.
				// Returning true deletes the folder itself from the model.
				case 3: {
					workspaceLayer.getScreenLayout().removeItem(fi);

					final ArrayList<AppShortcutInfo> hidden = new ArrayList<AppShortcutInfo>();
					final int l = items.size();
					for (int i = 0; i < l; i++) {

						final AppShortcutInfo v = items.get(i);
						if (v.itemType == 1) {
							dropTarget.addToScreen(v, dropTarget.getCurrentScreen());
						} else {

							workspaceLayer.getPrivateSpaceView().getFolder().addItem(v);
							v.container = -103L;
							LauncherModel.updateItem(workspaceLayer.getLauncher(), v);
							hidden.add(v);
						}

					}
					removeFromAllApps(hidden);
					onStart();
					return true;
				}
				case 4: {
					// Flag 4 flushes pending icons before and after the folder is removed and the
					// layout refreshed. It then queues one RemoveItemRunnable per item so each
					// shortcut is placed back on the current screen; the break leads to a true
					// return.
					dropTarget.flushPendingIcons();
					workspaceLayer.getScreenLayout().removeItem(fi);

					long delay = 0;

					workspaceLayer.getScreenLayout().refreshLayout();
					dropTarget.flushPendingIcons();
					final int l = items.size();
					for (int i = 0; i < l; i++) {
						final AppShortcutInfo v = items.get(i);

						LauncherModel.runOnLoaderThread(new RemoveItemRunnable(
								this, dropTarget, v));

						delay += 20;
					}
					break;
				}
				default:
					break;
				}
			} else if (itemInfo instanceof AppShortcutInfo) {
				final AppShortcutInfo v = (AppShortcutInfo) itemInfo;

				switch (deleteFlag) {
				// Same private-space move as the folder branch, except this shortcut is also
				// removed from the all-apps list.
				case 0: {
					workspaceLayer.getPrivateSpaceView().getFolder().addItem(v);
					v.container = -103L;
					LauncherModel.updateItem(workspaceLayer.getLauncher(), v);
					dragController.dragView.setFocusable(false);
					ArrayList<AppShortcutInfo> list = new ArrayList<AppShortcutInfo>();
					list.add(v);
					removeFromAllApps(list);
					onStart();
					return needRemove;
				}
				case 1: {
					String pkg = ItemInfo.packageNameOf(v.intent);
					LauncherUtils.uninstallApp(workspaceLayer.getLauncher(), pkg);
					dragController.dragView.setVisibility(0);
					return needRemove;
				}
				default:
					break;
				}
			}

		} else if (dragController.dropCallback instanceof AlphabetAppList) {
			// An AppInfo dragged from the all-apps list has no workspace row, so flag 0 builds a
			// new shortcut and saves it with addItem rather than updateItem. For every flag the
			// drag view gets visibility 0 and the method returns false.
			ItemInfo itemInfo = (ItemInfo) obj;
			if (itemInfo instanceof AppInfo) {
				final AppInfo appInfo = (AppInfo) itemInfo;

				switch (deleteFlag) {
				case 0: {
					AppShortcutInfo v = new AppShortcutInfo(appInfo);
					workspaceLayer.getScreenLayout().removeShortcut(v);
					v.container = -103L;
					workspaceLayer.getPrivateSpaceView().getFolder().addItem(v);
					LauncherModel.addItem(workspaceLayer.getLauncher(), v,
							v.container, v.screen, v.cellX, v.cellY, false);
					ArrayList<AppShortcutInfo> list = new ArrayList<AppShortcutInfo>();
					list.add(v);
					removeFromAllApps(list);
					break;
				}
				case 1: {
					String pkg = ItemInfo.packageNameOf(appInfo.intent);
					LauncherUtils.uninstallApp(workspaceLayer.getLauncher(), pkg);
					break;
				}
				default:
					break;
				}
				dragController.dragView.setVisibility(0);
				return needRemove;
			}
		}

		return true;
	}

	/**
	 * Finishes the drag once the item has landed in the delete zone.
	 * 
	 * @param controller
	 */
	void finishDrag(DragItem controller) {
		// The container may be null, while the hub's drag view is cancelled unconditionally.
		DragView dragView = controller.container;
		if (dragView != null) {
			dragView.onCancelled();
		}

		workspaceLayer.getControllerHub().getDragView().onCancelled();

		DebugLog.log("drag end to delete zone --- >"
				+ workspaceLayer.getControllerHub().getDragView().isVisible2()
				+ " " + controller.dragView.getParent());

	}

	private Texture createIconTexture() {

		Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
		// The bitmap height is the font height plus a quarter of it above and below, and the width
		// follows the aspect ratio: font height 20 gives padding 5 and height 30, and aspect ratio
		// 4 then gives width 120. The label is centred horizontally.
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		float textWidth = labelPaint.measureText(label);

		float textPadding = fontHeight / 4;
		float viewHeight = fontHeight + textPadding * 2;
		float viewWidth = viewHeight * aspectRatio;
		Bitmap bitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight,
				Bitmap.Config.ARGB_8888);

		float textX = (viewWidth - textWidth) / 2f;
		float textY = viewHeight - textPadding - fontMetrics.descent;

		Canvas canvas = new Canvas(bitmap);

		canvas.drawText(label, textX, textY, labelPaint);

		Texture texture;

		// The first call makes a new texture; later calls reuse the icon's texture and swap in the
		// new bitmap.
		if (deleteIcon == null) {
			texture = new Texture(bitmap);
		} else {
			texture = deleteIcon.getShapeTexture();
			texture.setBitmap(bitmap);
		}

		return texture;

	}

	/**
	 * Adds a new ImageView2 child on each call; the constructor calls it once.
	 */
	private void onPause() {
		Texture shapeTexture = createIconTexture();
		deleteIcon = new ImageView2(width, height, shapeTexture);
		addChild(deleteIcon);
	}

	private void onStart() {

		// The tip is an Android dialog, so it is posted to the launcher's UI thread.
		workspaceLayer.getLauncher().runOnUiThread(
				new ShowHideTipRunnable(this));
	}

	@Override
	public void onDragStart(DragItem controller) {

		DragView dragView = controller.container;
		dragView.startHideAnimation();
		float startX = controller.offsetX;
		float startY = controller.offsetY;
		float targetZ = controller.rotation;
		float scale = dragView.getScaleX();

		float startDistance = 0.3f;
		// The target offset is the zone's top-left minus the drag view's position and half its
		// world size, plus 0.3: zone left 2, view left 0.5 and world width 1 give deltaX 2 - 0.5 -
		// 0.5 + 0.3 = 1.3.
		float deltaX = getLeft() - dragView.getLeft()
				- dragView.getWorldWidth() * 0.5f + startDistance;
		float deltaY = getTop() - dragView.getTop()
				- dragView.getWorldHeight() * 0.5f + startDistance;
		dragView.setPivotX(dragView.getAnchorX());
		dragView.setPivotY(dragView.getAnchorY());
		final AnimationSet set = new AnimationSet();
		// 400 * 1,000,000 = 400,000,000 units of the animation clock.
		set.setDuration(400 * 1000000L);
		set.setListener(new DeleteZoneFlyBackListener(this, dragView, scale,
				startX, deltaX, startY, deltaY, targetZ, controller));
		postRenderCommand(set);

		// These model changes run right after the animation is posted, not when it ends; only
		// workspace items are taken off the screen before their model row is deleted.
		if (moveToUserSpace(controller)) {

			if (controller.dropCallback instanceof Workspace) {
				workspaceLayer.getScreenLayout().removeItem(controller.data);
			}

			LauncherModel.deleteItem(workspaceLayer.getLauncher(),
					(ItemInfo) controller.data);
		}

	}

	@Override
	public void onDragEnd(DragItem controller) {

	}

	@Override
	public void onDragMove(DragItem controller) {

		BoundingBox bounds = getBounds();
		PickRay pickRay = workspaceLayer.getRenderEngine().getPickRay();
		System.out.println("on drag enter  in delete zone --- >"
				+ bounds.getCenterX() + " " + bounds.getCenterY() + " "
				+ bounds.getSpanX() + " " + bounds.getSpanY() + " "
				+ bounds.intersectPickRay(pickRay)
				+ " " + pickRay.getIntersectZPlaneX() + " "
				+ pickRay.getIntersectZPlaneY());

		// container.onStart is called when the top bar's onPause returns true, and the top bar is
		// shown pressed while a drag is active.
		if (workspaceLayer.getTopBar().onPause()) {
			controller.container.onStart();
		}

		if (workspaceLayer.getDragController().isDragging()) {

			workspaceLayer.getTopBar().setPressed(true);

		}

	}

	@Override
	public void onDragDrop(DragItem controller) {
		System.out.println("on drag enter  in delete zone --- >"
				+ controller.dragView.getUserData());

		// Acts only when the pick ray misses this zone: shortcuts and folders get scale 1 and z 0
		// back, and the top bar is unpressed.
		if (!hitTest(getRoot().getRenderEngine().getPickRay())) {
			controller.container.startHideAnimation();
			if (controller.data instanceof AppShortcutInfo
					|| controller.data instanceof FolderInfo) {
				controller.container.setScaleX(1.0f);
				controller.container.setScaleY(1.0f);
				controller.container.setTranslateZ(0f);
			}
			if (workspaceLayer.getDragController().isDragging()) {
				workspaceLayer.getTopBar().setPressed(false);
			}

		}

	}

	@Override
	public DragItemHandler findTarget(DragItem controller) {

		return null;
	}

	@Override
	public boolean canDrop(DragItem controller) {

		return true;
	}

	@Override
	public float getDistanceZ() {
		return 99;
	}

	@Override
    protected void onMeasure(int widthSpec, int heightSpec, int wSpecSurvHeight) {
        
        // Always measures to the configured width and height, whatever the parent offers; only the
        // children receive the parent's specs.
        final float width = this.width;
        final float height = this.height;

        final int itemWidthSpec = MeasureSpec.exactly(width);
        final int itemHeightSpec = MeasureSpec.exactly(height);

        setMeasuredSize(itemWidthSpec, itemHeightSpec, 0);
        layoutChildren(widthSpec, heightSpec, wSpecSurvHeight);

    }

	@Override
	public boolean isEmpty() {

		// True only when the top bar's onPause returns true and this view is visible.
		return workspaceLayer.getTopBar().onPause()
				&& isVisible2();
	}

}
