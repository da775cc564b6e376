/*
 * Posts toasts to the UI thread through Activity.runOnUiThread, so callers on any thread can use
 * them.
 */
package com.jalvaza.launcher3d.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showLong(Context mcontext, String msg) {
		show(mcontext, msg, Toast.LENGTH_LONG);
	}

	private static void show(Context mcontext, String msg, int duration) {
		// A context that is not an Activity shows nothing.
		if (mcontext instanceof Activity) {
			Activity activity = (Activity) mcontext;
			activity.runOnUiThread(new ToastRunnable(mcontext, msg, duration));
		}
	}

	public static void showShort(Context mcontext, String msg) {
		show(mcontext, msg, Toast.LENGTH_SHORT);
	}
}
