/*
 * Hands the dock's host a 4x1 switch widget item with a fixed title, then clears the dock's busy
 * flag.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.PlainItemInfo;

class OneKeySwitchTask implements Runnable {
	final PreviewDock owner;

	OneKeySwitchTask(PreviewDock owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PlainItemInfo info = new PlainItemInfo();
		info.itemType = 10001;
		info.spanX = 4;
		info.spanY = 1;
		info.container = -100L;
		info.title = "一键开关";

		owner.host.addWidget(info);

		owner.busy = false;
	}

}
