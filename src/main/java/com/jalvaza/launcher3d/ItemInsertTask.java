/*
 * Inserts an item row into favorites and, if the id is new, registers the item in LauncherModel's
 * static collections by item type.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;

final class ItemInsertTask implements Runnable {
	final ItemInfo item;
	final ContentResolver resolver;
	final ContentValues values;
	final boolean notify;

	ItemInsertTask(ContentResolver resolver, boolean notify,
			ContentValues values, ItemInfo item) {
		this.resolver = resolver;
		this.notify = notify;
		this.values = values;
		this.item = item;
	}

	@Override
	public void run() {
		// The notify flag chooses between the notifying and the silent favorites URI.
		resolver.insert(notify ? FavoritesUris.favoritesUri
				: FavoritesUris.favoritesSilentUri, values);

		// An id already present is not registered again, so a repeated insert does not duplicate
		// desktop or widget entries.
		if (!LauncherModel.itemsById.containsKey(item.itemId)) {
			LauncherModel.itemsById.put(item.itemId, item);
			// only items in the top-level containers (-100, -101) go to the workspace list
			switch (item.itemType) {
			// For example, type 0 in container -100 goes into itemsById and desktopItems, while
			// the same type inside folder 7 goes only into itemsById.
			case 0:
			case 1:
				if (item.container == -100L
						|| item.container == -101L) {
					LauncherModel.desktopItems.add(item);
				}
				break;
			// Folders are also keyed by id in the folders map, whatever their container.
			case 2:
				FolderInfo folderInfo = (FolderInfo) item;
				LauncherModel.folders.put(folderInfo.itemId, folderInfo);
				if (item.container == -100L
						|| item.container == -101L) {
					LauncherModel.desktopItems.add(item);
				}
				break;
			// Widgets go to widgetItems regardless of container; other types are kept only in
			// itemsById.
			case 4:
				LauncherModel.widgetItems.add((LauncherAppWidgetInfo) item);
				break;
			}
		}

	}
}
