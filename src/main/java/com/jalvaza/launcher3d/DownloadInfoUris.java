/*
 * Holds the silent content URI for the download_info table.
 */
package com.jalvaza.launcher3d;

import android.net.Uri;

public class DownloadInfoUris {

	public static final Uri downloadInfoUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/download_info?" + "notify=" + false);
}
