package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.appinfo.PlainItemInfo;

/**
 * Adds a 4x2 weather widget item to the desktop and then releases the dock's busy flag.
 */
class WeatherWidgetTask implements Runnable {
	final PreviewDock owner;

	WeatherWidgetTask(PreviewDock owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		PlainItemInfo info = new PlainItemInfo();
		info.itemType = 10018;
		info.spanX = 4;
		info.spanY = 2;
		info.container = -100L;
		info.title = "天气组件";

		owner.host.addWidget(info);

		// Cleared last so the dock accepts a new action only after the item is added.
		owner.busy = false;
	}
}
