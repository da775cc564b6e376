/*
 * Store of cached wallpaper files: initialized with a context, told about newly saved file names,
 * and asked for one file to show.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.content.Context;

import java.io.File;

interface WallpaperCache {
	void init(Context context);
	void addFile(String fileName);
	File getCachedFile();
}
