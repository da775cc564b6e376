/*
 * Deletes an item's row through the caller-chosen URI, then drops the item from LauncherModel's
 * static collections.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;
import android.net.Uri;

import com.jalvaza.launcher3d.appinfo.ItemInfo;

final class ItemRemoveTask implements Runnable {
	final ItemInfo item;
	final ContentResolver resolver;
	final Uri uri;

	ItemRemoveTask(ContentResolver resolver, Uri uri, ItemInfo item) {
		this.item = item;
		this.resolver = resolver;
		this.uri = uri;
	}

	@Override
	public void run() {

		resolver.delete(uri, null, null);
		// The type decides which list holds the item: 0 and 1 are in desktopItems, 2 in folders
		// and desktopItems, and 4 in widgetItems.
		switch (item.itemType) {
		case 0:
		case 1:
			LauncherModel.desktopItems.remove(item);
			break;
		case 2:
			LauncherModel.folders.remove(Long.valueOf(item.itemId));
			LauncherModel.desktopItems.remove(item);
			break;
		case 4:
			LauncherModel.widgetItems.remove((LauncherAppWidgetInfo) item);
			break;
		}
		// These two removals run for every type, including types without a case.
		LauncherModel.itemsById.remove(Long.valueOf(item.itemId));
		LauncherModel.iconBytesCache.remove(item);
	}
}
