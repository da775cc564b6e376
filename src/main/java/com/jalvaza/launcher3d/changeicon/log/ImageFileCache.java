/*
 * Chooses the on-disk directory for cached icon images and maps each key to a file in it.
 */
package com.jalvaza.launcher3d.changeicon.log;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageFileCache {

	private File directory;

	public ImageFileCache(Context context) {
		// Find the dir to save cached images
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// External storage is used when mounted, otherwise the app's cache directory.
			directory = new File(Environment.getExternalStorageDirectory(), "LauncherShow_ThemeIcons");
		} else {
			directory = context.getCacheDir();
		}
		// A plain file at that path would block mkdirs, so it is removed first.
		if (directory.exists() && !directory.isDirectory()) {
			directory.delete();
		}
		if (!directory.exists()) {
			directory.mkdirs();
		}
	}

	public File fileFor(String key) {
		// The name comes from the key's hashCode, so one key always maps to the same file; a hash
		// of -5 gives icon_-5.
		String fileName = "icon_" + String.valueOf(key.hashCode());
		return new File(directory, fileName);
	}
	
	public void clear() {
		File[] list = directory.listFiles();
		// listFiles returns null when the directory is missing or cannot be read.
		if (list == null) {
			return;
		}
		for (File f : list) {
			f.delete();
		}
	}
}
