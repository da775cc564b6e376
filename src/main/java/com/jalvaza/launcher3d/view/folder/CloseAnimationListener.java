/*
 * Drives the folder panel's closing animation: at progress f the current folder's translateY goes
 * from PI down to 0 and its scale from 0 up to 1, while each grid icon gets offset 1 - f. At the
 * end the grid and content view get visibility 2, the folder restores its state, the animating
 * flag clears and any pending panel action runs.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

/**
 * Reverse of OpenAnimationListener: the folder turns back to the front and the "more apps" grid
 * fades out; a pending panel action runs at the end.
 */
class CloseAnimationListener extends AnimationAdapter {
	final FolderPanel folderPanel;

	CloseAnimationListener(FolderPanel folderPanel) {
		this.folderPanel = folderPanel;
	}

	@Override
	public void onAnimationUpdate(float f) {
		folderPanel.currentFolder.setTranslateY(3.1415927f * (1 - f));
		folderPanel.currentFolder.setScale(f);
		folderPanel.currentFolder.markTransformDirty();
		int itemCount = folderPanel.pagedView.getCount();
		for (int i = 0; i < itemCount; i++) {
			((AppIcon) folderPanel.pagedView.getItem(i)).onOffsetChanged(1 - f);
		}
		folderPanel.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		folderPanel.pagedView.setVisibility(2);
		if (folderPanel.contentView != null) {
			folderPanel.contentView.setVisibility(2);
		}
		folderPanel.currentFolder.restoreState();
		folderPanel.animating = false;
		if (folderPanel.pendingAction != 0) {
			folderPanel.runPanelAction(folderPanel.pendingAction);
		}
	}
}
