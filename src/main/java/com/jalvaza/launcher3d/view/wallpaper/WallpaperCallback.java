/*
 * Receives the loader's events. onResult can get a null bitmap when a cached local file is handed
 * over without being decoded.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.graphics.Bitmap;

import java.io.File;

public interface WallpaperCallback {
	public void onStart();

	public void onCancelled();

	public void onResult(Bitmap b, File file);

	public void onError(Throwable t);
}
