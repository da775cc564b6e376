/*
 * Runs on the UI thread, posted there by the chooser task. It lists the activities that handle the
 * set-wallpaper intent, drops those whose package contains either of two excluded name fragments,
 * and shows a chooser dialog built on the task's dock.
 */
package com.jalvaza.launcher3d.menu;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.jalvaza.launcher3d.Launcher;

import java.util.ArrayList;
import java.util.List;

class WallpaperChooserDialogTask implements Runnable {

	final ShowWallpaperChooserTask task;

	WallpaperChooserDialogTask(ShowWallpaperChooserTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
		List<ResolveInfo> list = Launcher.getInstance().getPackageManager()
				.queryIntentActivities(pickWallpaper, 0);

		// With no handlers at all, no dialog appears. If every handler is filtered out, the dialog
		// is still built and shown with an empty list.
		if (!list.isEmpty()) {
			List<ResolveInfo> resolveList = new ArrayList<ResolveInfo>();
			for (ResolveInfo info : list) {
				ActivityInfo activityInfo = info.activityInfo;
				if (activityInfo.packageName.contains("com.qihoo360.launcher")) {
					continue;
				}
				if (activityInfo.packageName.contains("com.qihoo360.ilauncher")) {
					continue;
				}
				resolveList.add(info);
			}
			WallpaperChooser wallpaperChooser = new WallpaperChooser(
					task.owner);
			wallpaperChooser.createChooserDialog(resolveList).show();
		}
	}

}
