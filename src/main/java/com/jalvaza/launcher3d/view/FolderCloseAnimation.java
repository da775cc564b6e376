/*
 * Listener for the folder-close AnimationSet that GLDragLayer.closeFolder posts. Each frame
 * interpolates with progress t: the workspace scales from startScale back to 1 and moves back by
 * the drag layer's target deltas. At the same time the folder container shrinks and the wallpaper
 * dim fades from 0.7 to 0. At the end it restores the workspace translation and position that
 * openFolder saved, detaches the folder and clears the drag layer's folder flags, so another open
 * can start.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.dock.DockSpace;
import com.jalvaza.launcher3d.view.folder.FolderLayout;
import com.jalvaza.launcher3d.view.folder.FolderView2;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class FolderCloseAnimation extends AnimationAdapter {

	private final GLDragLayer dragLayer;

	private final DockSpace fadeTarget;

	private final FolderLayout folderContainer;

	private final FolderView2 folder;

	private final float startScale;

	private final Workspace cellLayer;

	private final float targetX;

	private final float targetY;

	FolderCloseAnimation(GLDragLayer dragLayer, FolderView2 folder,
			Workspace cellLayer, float startScale, float targetX,
			float targetY, FolderLayout folderContainer, DockSpace fadeTarget) {
		super();
		this.dragLayer = dragLayer;
		this.folder = folder;
		this.cellLayer = cellLayer;
		this.startScale = startScale;
		this.targetX = targetX;
		this.targetY = targetY;
		this.folderContainer = folderContainer;
		this.fadeTarget = fadeTarget;
	}

	@Override
	public void onAnimationUpdate(float t) {

		// The dim goes from 0.7 at t=0 to 0 at t=1, the reverse of FolderOpenAnimation's 0 to 0.7.
		dragLayer.launcher.getWallpaperFade().setAlpha7(
				(1 - t) * 0.7f);

		// Example: startScale 2.5 gives 2.5 at t=0, 1.75 at t=0.5 and 1 at t=1.
		cellLayer.setScaleX(startScale + (1 - startScale) * t);
		cellLayer.setScaleY(startScale + (1 - startScale) * t);

		// targetX/Y is where opening ended (savedX+offsetX+targetDeltaX), so subtracting the full
		// delta at t=1 lands on savedX+offsetX, the point opening started from.
		cellLayer.setLocalPosition(targetX - dragLayer.targetDeltaX * t,
				targetY - dragLayer.targetDeltaY * t, 0);

		cellLayer.markTransformDirty();

		cellLayer.setAlphaLevel(t);
		folderContainer.setScaleX(1 - t);
		folderContainer.setScaleY(1 - t);

		folderContainer.setOffset(1 - t);
		folderContainer.markTransformDirty();
		folderContainer.invalidate();

		fadeTarget.applyScrollProgress(t);

		// This runs on every frame inside the 0.4 to 0.9 window, not once.
		if (t > 0.4f && t < 0.9f) {
			folder.showLabelOnly();
			folder.setVisibility(0);
			folderContainer.setVisibility(2);
		}

		dragLayer.invalidate();

	}

	@Override
	public void onAnimationStart(Animation animation) {
		folder.collapseFolder();
		LauncherUtils.showWallpaperInfoIfNeeded(dragLayer.launcher
				.getLauncher());
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Unregisters the ready check added at the end of opening, so it no longer closes the
		// folder.
		dragLayer
				.launcher
				.getLauncher()
				.removeReadyCheck(dragLayer.closeFolderListener);

		// Puts back the translation and local position that openFolder saved before folding them
		// together, replacing the interpolated position.
		cellLayer.setTranslateX(dragLayer.offsetX);
		cellLayer.setTranslateY(dragLayer.offsetY);

		cellLayer
				.setLocalPosition(dragLayer.savedX, dragLayer.savedY, 0);
		cellLayer.detachFolder(folder);
		folder.showLabelOnly();
		dragLayer.folderLayer.onScrollStop();
		dragLayer.folderLayer.setClickable();
		dragLayer.launcher.restoreLayers();

		// Clearing isFolderOpening releases the early-return guard in openFolder and closeFolder.
		dragLayer.folderOpen = false;
		dragLayer.isFolderOpening = false;
		dragLayer.folderAttached = false;

		dragLayer.launcher.getLauncher().onFolderClosed();

		dragLayer.launcher.hideWallpaperMask();

	}

}
