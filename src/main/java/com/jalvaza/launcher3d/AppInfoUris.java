/*
 * Builds the content URIs for the appinfo table. The table URI is silent, and per-row URIs are
 * built from an id and a notify flag.
 */
package com.jalvaza.launcher3d;

import android.net.Uri;

public class AppInfoUris {

	public static final Uri appInfoUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/appinfo?" + "notify=" + false);

	/**
	 * The path ends in /appinfo/ followed by the id and then ?notify= with the given flag.
	 */
	public static Uri buildAppInfoUri(long id, boolean notify) {
		Uri contentUri = Uri.parse("content://" + "com.show.launcher2.settings"
				+ "/appinfo/" + id + "?" + "notify=" + notify);
		return contentUri;
	}
}
