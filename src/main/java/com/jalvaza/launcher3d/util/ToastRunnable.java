/*
 * Shows a toast with the given text and duration; ToastUtils posts it to the UI thread rather than
 * showing it directly.
 */
package com.jalvaza.launcher3d.util;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Context context;
	final String msg;
	final int duration;

	ToastRunnable(Context context, String msg, int duration) {
		this.context = context;
		this.msg = msg;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(context, msg, duration).show();
	}
}
