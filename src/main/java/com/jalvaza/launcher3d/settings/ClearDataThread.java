/*
 * Resets the launcher's stored data on a background thread: it clears the wallpaper-set flag,
 * deletes the files in the app's databases and shared_prefs directories under the system data
 * directory, clears the image loader cache, then sends empty message 4 to the settings screen's
 * handler. Any exception is printed and ends the run, so message 4 is sent only when every step
 * before it succeeded.
 */
package com.jalvaza.launcher3d.settings;

import android.os.Environment;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;

import java.io.File;

class ClearDataThread extends Thread {

	final MyLauncherSettings settings;

	ClearDataThread(MyLauncherSettings settings) {
		this.settings = settings;
	}

	public void run() {
		try {
			System.out.println("start clear data --- >?44");
			if (LauncherPrefs.isWallpaperSetted(settings.launcher)) {
				LauncherPrefs.setWallpaperSetted(settings.launcher, false);
			}
			File dataBaseFile = new File(Environment.getDataDirectory()
					+ "/data/com.show.launcher2/databases/");
			// listFiles returns null when the directory is missing or cannot be read; in that case
			// this step is skipped.
			if (dataBaseFile.listFiles() != null) {
				int length = dataBaseFile.listFiles().length;
				for (int i = length - 1; i >= 0; i--) {
					if (dataBaseFile.listFiles()[i].exists()) {
						dataBaseFile.listFiles()[i].delete();
					}
				}
			}
			File prifrefFile = new File(Environment.getDataDirectory()
					+ "/data/com.show.launcher2/shared_prefs/");
			// Same null guard for the shared_prefs directory.
			if (prifrefFile.listFiles() != null) {
				int length = prifrefFile.listFiles().length;
				for (int i = length - 1; i >= 0; i--) {
					if (prifrefFile.listFiles()[i].exists()) {
						prifrefFile.listFiles()[i].delete();
					}
				}
			}
			System.out.println("rvvvaaaa");
			ImageLoader.getInstance().clearCache();
			settings.handler.sendEmptyMessage(4);
		} catch (Exception e) {
			System.out.println("exception--->" + e.toString());
			System.out.println("start clear data --- >?44 --- >"
					+ e.toString());
			e.printStackTrace();
		}

	}

}
