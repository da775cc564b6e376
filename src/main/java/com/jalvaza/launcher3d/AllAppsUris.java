/*
 * Builds the content URIs for the allapps table: one notifying and one silent table URI, plus a
 * per-row URI.
 */
package com.jalvaza.launcher3d;

import android.net.Uri;

public final class AllAppsUris implements LauncherColumns {

	public static final Uri allAppsUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/allapps?" + "notify=" + true);

	public static final Uri allAppsSilentUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/allapps?" + "notify=" + false);

	/**
	 * Appends the row id and the notify flag; for example, id 5 with notify true ends in
	 * /allapps/5?notify=true.
	 */
	public static Uri buildAllAppsUri(long id, boolean notify) {
		Uri contentUri = Uri.parse("content://" + "com.show.launcher2.settings"
				+ "/allapps/" + id + "?" + "notify=" + notify);
		return contentUri;
	}
}
