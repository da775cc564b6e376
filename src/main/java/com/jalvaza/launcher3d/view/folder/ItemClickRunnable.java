package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;

/**
 * Launches a shortcut tapped in an open folder, once the tap feedback has played.
 */
class ItemClickRunnable implements Runnable {
	final FolderView folder;
	final AppShortcutInfo info;

	ItemClickRunnable(FolderView folder, AppShortcutInfo info) {
		this.folder = folder;
		this.info = info;
	}

	@Override
	public void run() {
		folder.workspace.getLauncher().launchIntent(info.intent);
	}
}
