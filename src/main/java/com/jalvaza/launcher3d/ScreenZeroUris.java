/*
 * Holds the silent content URI for the screen_zero table.
 */
package com.jalvaza.launcher3d;

import android.net.Uri;

public class ScreenZeroUris {

	public static final Uri screenZeroUri = Uri.parse("content://"
			+ "com.show.launcher2.settings" + "/screen_zero?" + "notify=" + false);
}
