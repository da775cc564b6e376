/*
 * Builds content URIs for the recents table: a silent table URI and per-row URIs.
 */
package com.jalvaza.launcher3d;

import android.net.Uri;

public class RecentsUris {

	public static final Uri recentsUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/recents?" + "notify=" + false);

	/**
	 * Appends /recents/ followed by the id, then the notify flag as a query parameter.
	 */
	public static Uri buildRecentsUri(long id, boolean notify) {
		Uri contentUri = Uri.parse("content://" + "com.show.launcher2.settings" + "/"
				+ "recents" + "/" + id + "?" + "notify=" + notify);
		return contentUri;
	}
}
