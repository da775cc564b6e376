/*
 * Runs in the background to apply the wallpaper shown on the pager's current page. It reads that
 * page's path, strips any file URI prefix, decodes the image at full size and sets it as the
 * system wallpaper. It then posts a LaunchLauncherTask to the UI thread. Any exception is only
 * printed.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.graphics.Bitmap;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.LauncherUtils;

class WallpaperApplyTask implements Runnable {

	WallpaperPreviewActivity activity;

	WallpaperApplyTask(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String path = null;
			// The local path list takes priority; otherwise the path comes from the wallpaper info
			// at the same pager index.
			if (activity.localImages != null) {
				path = activity.localImages.get(activity.pager
						.getCurrentItem());
			} else {
				path = activity.images
						.get(activity.pager.getCurrentItem()).getFilePath();
			}
			DebugLog.log("wallpaper file path --- > " + path);
			if (path != null) {
				if (path.startsWith("file://")) {
					path = path.substring(7);
				}
				Bitmap bitmap = activity.decodeSampled(path, 1);
				if (bitmap != null && !bitmap.isRecycled()) {
					LauncherUtils.setWallpaperBitmap(activity, bitmap);
					activity.runOnUiThread(new LaunchLauncherTask(
							WallpaperApplyTask.this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
