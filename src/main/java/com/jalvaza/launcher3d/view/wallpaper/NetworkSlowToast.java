/*
 * Runnable that WallpaperLoader posts with an 8000 ms delay while a network load runs. If it fires
 * before the download task removes it, it shows a short toast on the launcher, and the download
 * keeps running.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.widget.Toast;

class NetworkSlowToast implements Runnable {
	final WallpaperLoader loader;

	NetworkSlowToast(WallpaperLoader wallpaperloader) {
		loader = wallpaperloader;
	}

	@Override
	public void run() {
		Toast.makeText(
				loader.launcher,
				"\u7F51\u7EDC\u4E0D\u592A\u7ED9\u529B\uFF0C\u53EF\u4EE5\u518D\u6B21\u70B9\u51FB\u56FE\u6807\u505C\u6B62\u5207\u6362\u58C1\u7EB8\u6216\u662F\u7EE7\u7EED\u7B49\u5F85",
				0).show();
	}
}
