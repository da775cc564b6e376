/*
 * Listener for the folder-open AnimationSet that GLDragLayer.openFolder posts. At start it
 * attaches the folder to the workspace and pivots the folder container on the folder's centre.
 * Each frame then scales the workspace from 1 to the given scale while moving it by the drag
 * layer's target deltas, and fades it and the dock. It also raises the wallpaper dim to 0.7 and
 * grows the container from 0 to full size. At the end it expands the folder, clears the opening
 * flag and registers the close listener that FolderCloseAnimation later removes.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.view.dock.DockSpace;
import com.jalvaza.launcher3d.view.folder.FolderLayout;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class FolderOpenAnimation extends AnimationAdapter {

	private final GLDragLayer dragLayer;

	private final DockSpace fadeTarget;

	private final FolderLayout folderContainer;

	private final Workspace cellLayer;

	private final float scale;

	private final FolderView2 folder;

	FolderOpenAnimation(GLDragLayer dragLayer, FolderView2 folder,
			Workspace cellLayer, FolderLayout folderContainer, float scale,
			DockSpace fadeTarget) {
		super();
		this.dragLayer = dragLayer;
		this.folder = folder;
		this.cellLayer = cellLayer;
		this.folderContainer = folderContainer;
		this.scale = scale;
		this.fadeTarget = fadeTarget;
	}

	@Override
	public void onAnimationUpdate(float elapsedTime) {
		// Example: scale 2.5 gives 1 at t=0, 1.75 at t=0.5 and 2.5 at t=1.
		cellLayer.setScaleX(1 + (scale - 1) * elapsedTime);
		cellLayer.setScaleY(1 + (scale - 1) * elapsedTime);
		// At t=0 this equals savedX+offsetX, the position openFolder set before posting, so the
		// first frame does not jump.
		cellLayer.setLocalPosition(dragLayer.savedX + dragLayer.offsetX
				+ dragLayer.targetDeltaX * elapsedTime, dragLayer.savedY
				+ dragLayer.offsetY + dragLayer.targetDeltaY * elapsedTime, 0);

		cellLayer.setAlphaLevel(1 - elapsedTime);
		fadeTarget.applyScrollProgress(1 - elapsedTime);

		dragLayer.launcher.getWallpaperFade()
				.setAlpha7(elapsedTime * 0.7f);
		folderContainer.setScaleX(elapsedTime);
		folderContainer.setScaleY(elapsedTime);
		folderContainer.setOffset(elapsedTime);
		folderContainer.markTransformDirty();
		dragLayer.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		folder.showIconContainer();
		cellLayer.attachFolder(folder);
		dragLayer.launcher.hideWallpaperMask();

		// Folder centre relative to the launcher centre; closeFolder uses the same formula, so
		// both animations scale the container about the same point.
		float dx = folder.getLeft() + folder.getWorldWidth() * 0.5f
				- dragLayer.launcher.getLauncher().getCenterX();
		float dy = folder.getTop() + folder.getWorldHeight() * 0.5f
				- dragLayer.launcher.getLauncher().getCenterY();

		folderContainer.setPivotX(dx);
		folderContainer.setPivotY(dy);
		// Offset 0 matches the value the update sets at t=0.
		folderContainer.setOffset(0);

		folder.setVisibility(2);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		folder.expandFolder();
		dragLayer.isFolderOpening = false;
		dragLayer.launcher.getScreenLayout().setWallpaperVisible(false);
		// While registered, the listener's isReady closes the folder.
		dragLayer.launcher.getLauncher()
				.addReadyCheck(dragLayer.closeFolderListener);
		dragLayer.launcher.openFolder(folder);
		try {
			folderContainer.findItemByTag(folder.getUserData()).requestRedraw();
			folderContainer.findItemByTag(folder.getUserData()).onScrollStop();
		} catch (Exception e) {
			// findItemByTag may return null
		}
	}

}
