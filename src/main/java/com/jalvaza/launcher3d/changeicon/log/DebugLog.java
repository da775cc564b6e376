/*
 * Debug logging under one tag, silent unless enabled is set.
 */
package com.jalvaza.launcher3d.changeicon.log;

import android.util.Log;

public class DebugLog {
	static boolean enabled = false;

	public static void log(String msg) {
		if (enabled) {
			Log.d("launcher_simple", msg);
		}
	}
}
