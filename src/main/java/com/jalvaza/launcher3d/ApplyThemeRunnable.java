/*
 * Applies a downloadable theme for a shortcut, and fetches the theme file first when it is missing
 * from external storage. The local path is the external storage root plus the intent's
 * download_folder and file_name extras; the file name is the shortcut title with a .brt suffix. If
 * the file exists, the item is saved and the theme is applied. If it does not and a network is
 * available, a blank download URL only schedules a redraw after one second, while a real URL
 * starts a DownloadTask that reports to ThemeDownloadCallback. With no network, a toast is shown.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.task.DownloadTask;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

import java.io.File;

class ApplyThemeRunnable implements Runnable {
	final Launcher launcher;
	final AppShortcutInfo info;
	final GLView view;
	
	ApplyThemeRunnable(Launcher launcher, AppShortcutInfo info, GLView view) {
		this.launcher = launcher;
		this.info = info;
		this.view = view;
	}
	
	@Override
	public void run() {
		// fetch local theme icon
		Bitmap themeBitmap = info.icon;
		// The stored icon bytes are used when the in-memory bitmap is missing or recycled; the
		// bitmap stays null if no bytes are stored.
		if (themeBitmap == null || themeBitmap.isRecycled()) {
			byte[] icon = LauncherModel.loadIconBytes(launcher, info.itemId);
			if (icon != null) {
				themeBitmap = BitmapFactory.decodeByteArray(icon, 0,
						icon.length);
			}
		}
		
		Intent intent = launcher.createDownloadIntent(info.downUrl, info.title 
				+ ".brt", ItemInfo.packageNameOf(info.intent), themeBitmap, 0);
		intent.putExtra("file_name", info.title
				+ ".brt");

		intent.putExtra("auto_install", false);
		intent.putExtra("download_folder", "/jalvaza_download/shangcheng/themes/");
		
		String fileName = intent.getStringExtra("download_folder") + intent.getStringExtra("file_name");
		String filePath = Environment.getExternalStorageDirectory().toString();
		
		filePath += fileName;
		
		File file = new File(filePath);
		System.out.println("applytheme  --- >" + file.exists());
		if(!file.exists()){
			if(HttpConnectionStatus.getStatus().isAvailable()){
			if(info.downUrl == null || info.downUrl.trim().length() == 0){
				launcher.handler.postDelayed(new ApplyThemeRetryRunnable(this), 1000);
			}else{
				launcher.taskExecutor.execute(new DownloadTask(launcher, info, true, new ThemeDownloadCallback(this)));
			}
			}else{
				launcher.showToast(R.string.internet_exception);
			}
		}else{
			LauncherModel.updateItem(launcher, info);
			launcher.launcherUi.applyThemeFile(filePath);
		}
	}
}
