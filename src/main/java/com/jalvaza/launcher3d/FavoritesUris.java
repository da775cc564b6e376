package com.jalvaza.launcher3d;

import android.net.Uri;

public final class FavoritesUris implements LauncherColumns {
	/**
	 * The content:// style URL for this table
	 */
	public static final Uri favoritesUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/favorites?" + "notify=" + true);

	/**
	 * The content:// style URL for this table. When this Uri is used, no
	 * notification is sent if the content changes.
	 */
	public static final Uri favoritesSilentUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/favorites?" + "notify=" + false);

	/**
	 * The content:// style URL for this provider item
	 */
	public static Uri buildFavoritesUri(long id, boolean notify) {
		Uri contentUri;
		// For example, id 12 with notify true gives .../favorites/12?notify=true. Passing notify
		// false gives the silent form used by deletes.
		contentUri = Uri.parse("content://" + "com.show.launcher2.settings" + "/"
				+ "favorites" + "/" + id + "?" + "notify=" + notify);
		return contentUri;
	}
}
