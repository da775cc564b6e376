/*
 * Runnable that WallpaperChanger posts to the UI thread when the local wallpaper directory lists
 * no entries. It shows a fixed toast message, via LauncherUtils, using the changer's context.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import com.jalvaza.launcher3d.util.LauncherUtils;

class ZeroWallpaperNotice implements Runnable {
	final WallpaperChanger changer;

	ZeroWallpaperNotice(WallpaperChanger wallpaperchanger) {
		changer = wallpaperchanger;
	}

	@Override
	public void run() {
		LauncherUtils
				.showToast(
						"\u672C\u5730\u58C1\u7EB8\u6570\u91CF\u4E3A0\uFF0C\u5EFA\u8BAE\u4ECE\u201C\u684C\u9762\u7F8E\u5316\u201D\u4E2D\u4E0B\u8F7D\u66F4\u591A\u58C1\u7EB8",
						changer.context, 1);
	}
}
