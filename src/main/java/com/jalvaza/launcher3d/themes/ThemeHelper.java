/*
 * Builds download intents and storage paths for theme files kept in a themes folder on external
 * storage, and applies a theme. Both the intent and the path name the file from the theme's
 * resource id and title plus ".brt". applyTheme fills in a missing file path. Inside the Launcher
 * it queues an ApplyThemeTask. From any other context it starts Launcher with the path as the
 * "themeFile" extra.
 */
package com.jalvaza.launcher3d.themes;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.show.launcher2.R;

import java.io.File;

public class ThemeHelper {

	/**
	 * Returns null when launcher is null. Otherwise builds a download intent saving to the themes
	 * folder as getThemeFilePath names it, with auto install turned off.
	 */
	public static final Intent createApplyIntent(Launcher launcher, ThemeInfo info) {
		Intent intent = null;
		if (launcher != null) {
			// The file name joins resource id, title and ".brt", so resource "12" with title
			// "Blue" gives "12Blue.brt".
			intent = launcher.createDownloadIntent(info.getLink_url(), info.getResourceId() + info.title + ".brt",
							info.getResourceId(), BitmapFactory.decodeResource(launcher.getResources(),
											R.drawable.ic_launcher), 0);
			intent.putExtra("auto_install", false);
			intent.putExtra("download_folder", "/jalvaza_download/shangcheng/themes/");
			File file = new File(Environment.getExternalStorageDirectory()
							+ "/jalvaza_download/shangcheng/themes/");
			// The folder is created ahead of the download so the file has somewhere to land.
			if (!file.exists()) {
				file.mkdirs();
			}
			DebugLog.log("get theme intent --- >" + intent
							+ " /jalvaza_download/shangcheng/themes/ " + info.title
							+ ".brt" + " " + file.exists());

		}
		return intent;
	}
	
	/**
	 * Creating the folder is a side effect. The returned path is not checked for an existing file.
	 */
	public final static String getThemeFilePath(ThemeInfo info){
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/jalvaza_download/shangcheng/themes/");
		if (!file.exists()) {
			file.mkdirs();
		}
		return Environment.getExternalStorageDirectory()
		+ "/jalvaza_download/shangcheng/themes/" + info.getResourceId() + info.getTitle()
		+ ".brt";
	}

	public final static void applyTheme(Context context, ThemeInfo info) {
		// A non-local theme needs a title and resource id, because its default path is built from
		// them. Local themes skip this check.
		if (!info.isLocal()) {
			if (info.getTitle() == null || info.getResourceId() == null) {
				return;
			}
		}
		if (context != null) {
			// A null or blank path is replaced with the default path in the themes folder.
			if (info.getFilePath() == null || info.getFilePath().trim().length() == 0) {
				info.setFilePath(getThemeFilePath(info));
			}

			DebugLog.log("apply theme file --- 》" + info.getFilePath());
			// From the Launcher the theme is applied through its task queue. From any other
			// context Launcher is started and receives the path as the "themeFile" extra. A null
			// context does nothing.
			if (context instanceof Launcher) {
				Launcher launcher = (Launcher) context;
				launcher.getTaskQueue().enqueue(new ApplyThemeTask(launcher, info));
			} else {
				Intent intent = new Intent(context, Launcher.class);
				intent.putExtra("themeFile", info.getFilePath());
				context.startActivity(intent);
			}

		}
	}
}
