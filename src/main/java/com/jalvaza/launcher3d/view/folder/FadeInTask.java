/*
 * Queued after a preview slot gets a ready texture; it fades that slot in only while the folder's
 * animateIcons flag is still set.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.util.Tweens;

class FadeInTask implements Runnable {
	final FolderView2 owner;
	final IconBackground preIcon;

	FadeInTask(FolderView2 owner, IconBackground preIcon) {
		this.owner = owner;
		this.preIcon = preIcon;
	}

	@Override
	public void run() {
		if (owner.animateIcons) {
			Tweens.fadeTween(preIcon, true);
		}
	}

}
