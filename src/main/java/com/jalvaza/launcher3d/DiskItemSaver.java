/*
 * Writes one disk item to the disk_favorites table as an update-or-insert.
 */
package com.jalvaza.launcher3d;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.jalvaza.launcher3d.appinfo.DiskItemInfo;

final class DiskItemSaver implements Runnable {
	final DiskItemInfo item;
	final ContentResolver resolver;
	final ContentValues values;

	DiskItemSaver(ContentResolver resolver, ContentValues values,
			DiskItemInfo item) {
		this.resolver = resolver;
		this.values = values;
		this.item = item;
	}

	@Override
	public void run() {
		final ContentResolver cr = resolver;

		// Rows are matched by both the item's type and its index, passed as string selection
		// arguments.
		int updateCount = cr
				.update(DiskFavoritesUris.diskFavoritesUri,
						values,
						"disk_type = ? and disk_index = ?",
						new String[] { String.valueOf(item.type),
								String.valueOf(item.index) });

		// Zero updated rows means no row exists yet for this type and index, so the same values
		// are inserted instead.
		if (updateCount == 0) {
			resolver.insert(DiskFavoritesUris.diskFavoritesUri, values);
		}
	}
}
