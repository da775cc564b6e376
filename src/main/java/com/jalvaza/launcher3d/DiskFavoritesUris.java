/*
 * Holds the silent content URI for the disk_favorites table.
 */
package com.jalvaza.launcher3d;

import android.net.Uri;

public final class DiskFavoritesUris implements LauncherColumns{

	public static final Uri diskFavoritesUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/disk_favorites?" + "notify=" + false);
}
