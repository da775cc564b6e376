/*
 * Wraps the bitmap in a BitmapDrawable using the launcher's resources, so it scales for screen
 * density, and sets it as the root layout background; it touches views, so run it on the UI
 * thread.
 */
package com.jalvaza.launcher3d.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvaza.launcher3d.Launcher;

final class SetBackgroundRunnable implements Runnable {
	final Launcher launcher;
	final Bitmap bitmap;

	SetBackgroundRunnable(Launcher launcher, Bitmap bitmap) {
		this.launcher = launcher;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		launcher.getRootLayout().setBackgroundDrawable(
				new BitmapDrawable(launcher.getResources(), bitmap));
	}
}
