package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.ItemInfo;

import java.util.ArrayList;

/**
 * Runs on the UI queue over copies of the workspace items and widgets, so the loader's lists are
 * not shared: each item drops the views bound to it (onAdded clears a widget's host view).
 */
class ItemBatchSnapshotter implements Runnable {

	final LauncherModel model;
	final ArrayList<ItemInfo> items;
	final ArrayList<LauncherAppWidgetInfo> widgets;

	ItemBatchSnapshotter(LauncherModel model, ArrayList<ItemInfo> items,
			ArrayList<LauncherAppWidgetInfo> widgets) {
		this.model = model;
		this.items = items;
		this.widgets = widgets;
	}

	@Override
	public void run() {
		for (ItemInfo item : items) {
			item.onAdded();
		}
		for (LauncherAppWidgetInfo widget : widgets) {
			widget.onAdded();
		}
	}
}
