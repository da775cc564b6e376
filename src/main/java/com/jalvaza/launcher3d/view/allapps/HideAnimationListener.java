/*
 * Drives the box's opening. At raw progress p, the box scales to p around its top centre, the page
 * dots take 1 - p and the desktop fade takes p. At the end, the box takes over touch and drop
 * handling.
 */
package com.jalvaza.launcher3d.view.allapps;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.view.folder.FolderDropTarget;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class HideAnimationListener implements AnimationListener {
	final HiddenAppsLayout layout;
	final boolean animateDock;

	HideAnimationListener(HiddenAppsLayout layout, boolean animateDock) {
		this.layout = layout;
		this.animateDock = animateDock;
	}

	@Override
	public void onAnimationUpdate(float progress) {

		DebugLog.log("hide all apps --- >" + progress + " " + layout.isVisible2() + " " + layout.getScaleX());

		layout.setVisibility(0);

		// A finished open leaves progress at 0, the value a later close starts from; at p = 0.25
		// the box is at a quarter of its size.
		layout.progress = 1f - progress;

		layout.animateProgress(1f - progress);

		layout.getLayer().getPageIndicator().setDotsProgress(1f - progress);

		layout.getLayer().getScreenLayout().setFadeProgress(progress);

	}

	@Override
	public void onAnimationStart(Animation animation) {

		layout.setPivotX(layout.getLayer().getWidthPx() * 0.5f);
		layout.setPivotY(0);
		layout.setVisibility(0);

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		if (animateDock) {
			layout.dock.showEditDialog();
		}
		// The desktop stops taking touches, the folder drop target is swapped for the box's
		// folder, and readyCheck is registered so the launcher can close the box.
		layout.getLayer().getScreenLayout().setTouchEnabled(false);

		FolderDropTarget folderTarget = layout.getLayer().getFolderDropTarget();
		if (folderTarget != null) {
			layout.getLayer().getControllerHub().removeDropTarget(folderTarget);
		}

		layout.getLayer().getLauncher().addReadyCheck(layout.readyCheck);
		layout.getLayer().getControllerHub().addDropTarget((DragItemHandler) layout.folder);
	}

	@Override
	public void onAnimationCancel(Animation animation) {
	}
}
