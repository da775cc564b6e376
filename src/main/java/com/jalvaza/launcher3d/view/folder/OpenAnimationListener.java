/*
 * Drives the folder panel's opening animation: the content view is shown at the start, then at
 * progress f the current folder's translateY rises from 0 to PI and its scale falls from 1 to 0,
 * each grid icon gets offset f, and the animating flag clears at the end.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

/**
 * Turns the open folder half a turn away while the "more apps" grid behind it fades in.
 */
class OpenAnimationListener extends AnimationAdapter {
	final FolderPanel folderPanel;

	OpenAnimationListener(FolderPanel folderPanel) {
		this.folderPanel = folderPanel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (folderPanel.contentView != null) {
			folderPanel.contentView.setVisibility(0);
		}
	}

	@Override
	public void onAnimationUpdate(float f) {
		folderPanel.currentFolder.setTranslateY(3.1415927f * f);
		folderPanel.currentFolder.setScale(1 - f);
		folderPanel.currentFolder.markTransformDirty();
		int itemCount = folderPanel.pagedView.getCount();
		for (int i = 0; i < itemCount; i++) {
			((AppIcon) folderPanel.pagedView.getItem(i)).onOffsetChanged(f);
		}
		folderPanel.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		folderPanel.animating = false;
	}
}
