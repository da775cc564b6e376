/*
 * Runnable that WallpaperChanger posts to the UI thread. It shows a toast, via LauncherUtils, that
 * joins a fixed message with the number of entries found in the local wallpaper directory.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.File;

class FewWallpaperNotice implements Runnable {
	final WallpaperChanger changer;
	/**
	 * The raw listing of the wallpaper directory. Only its length is read, so entries that are not
	 * images are counted too.
	 */
	final File files[];

	FewWallpaperNotice(WallpaperChanger wallpaperchanger, File file[]) {
		changer = wallpaperchanger;
		files = file;
	}

	@Override
	public void run() {
		LauncherUtils
				.showToast(
						(new StringBuilder())
								.append("\u672C\u5730\u58C1\u7EB8\u53EA\u6709")
								.append(files.length)
								.append("\u5F20\uFF0C\u5EFA\u8BAE\u4ECE\u201C\u684C\u9762\u7F8E\u5316\u201D\u4E2D\u4E0B\u8F7D\u66F4\u591A\u58C1\u7EB8")
								.toString(), changer.context, 1);
	}
}
