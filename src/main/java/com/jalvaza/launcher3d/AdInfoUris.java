/*
 * Holds the content URI for the ad_info table; its notify parameter is false.
 */
package com.jalvaza.launcher3d;

import android.net.Uri;

public class AdInfoUris {
	public static final Uri adInfoUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/ad_info?" + "notify=" + false);
}
