/*
 * Removes a folder's child rows from the favorites table and drops the children from
 * LauncherModel's static item map and icon cache. When removeFromModel is false, it also deletes
 * the folder's own row and unregisters the folder.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;

import com.jalvaza.launcher3d.appinfo.FolderInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;

final class FolderRemoveTask implements Runnable {
	final boolean removeFromModel;
	final FolderInfo folder;
	final ContentResolver resolver;

	FolderRemoveTask(boolean removeFromModel, ContentResolver resolver,
			FolderInfo folder) {
		this.removeFromModel = removeFromModel;
		this.resolver = resolver;
		this.folder = folder;
	}

	@Override
	public void run() {
		// Only in this branch are the folder's own row and its entries in itemsById, folders, the
		// icon cache and desktopItems removed.
		if (!removeFromModel) {
			resolver.delete(
					FavoritesUris.buildFavoritesUri(folder.itemId, false),
					null, null);
			LauncherModel.itemsById.remove(Long.valueOf(folder.itemId));
			LauncherModel.folders.remove(Long.valueOf(folder.itemId));
			LauncherModel.iconBytesCache.remove(folder);
			LauncherModel.desktopItems.remove(folder);
		}
		// Deletes every child row by container id without notification.
		resolver.delete(FavoritesUris.favoritesSilentUri, "container="
				+ folder.itemId, null);
		// The children stay in folder.items; only the model's lookups lose them.
		for (ItemInfo item : folder.items) {
			LauncherModel.itemsById.remove(Long.valueOf(item.itemId));
			LauncherModel.iconBytesCache.remove(item);
		}

	}
}
