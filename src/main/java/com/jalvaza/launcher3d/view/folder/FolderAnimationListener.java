/*
 * Drives the panel's progress as the animation runs. Each update passes 1 - f to the panel, so the
 * progress falls from 1 to 0. When opening is true, it also moves and scales the current folder
 * and shifts every icon in the paged view. At the end it sets the panel to visibility code 2 and
 * clears the panel's animating flag so that animateOpen and animateClose work again. The callback
 * runs last.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.view.AppIcon;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class FolderAnimationListener extends AnimationAdapter {
	final FolderPanel folderPanel;
	final boolean opening;
	final Runnable onEnd;

	FolderAnimationListener(FolderPanel folderPanel, boolean opening,
			Runnable onEnd) {
		this.folderPanel = folderPanel;
		this.opening = opening;
		this.onEnd = onEnd;
	}

	@Override
	public void onAnimationUpdate(float f) {
		if (opening) {
			// At f = 0 the folder sits 3.1415927 units along Y at scale 0; at f = 1 the shift is 0
			// and the scale is 1.
			folderPanel.currentFolder.setTranslateY(3.1415927f
					* (1 - f));
			folderPanel.currentFolder.setScale(f);
			folderPanel.currentFolder.markTransformDirty();
			int itemCount = folderPanel.pagedView.getCount();
			for (int i = 0; i < itemCount; i++) {
				AppIcon appIcon = (AppIcon) folderPanel.pagedView.getItem(i);
				appIcon.onOffsetChanged(1 - f);
			}

		}

		folderPanel.updateProgress(1 - f);

		folderPanel.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		folderPanel.setVisibility(2);
		folderPanel.animating = false;

		// Only an opening run also hides the paged view and restores the folder's saved state.
		if (opening) {
			folderPanel.pagedView.setVisibility(2);
			folderPanel.currentFolder.restoreState();
		}

		if (onEnd != null) {
			onEnd.run();
		}
	}
}
