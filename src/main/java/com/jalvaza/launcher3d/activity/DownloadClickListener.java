/*
 * Handles the update button of one download row. It makes sure the launcher proxy exists, queues a
 * RemoveInstalledApksTask for the item, then asks the launcher's service to download the item's
 * APK. Any exception ends the click without starting anything.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;

import com.jalvaza.launcher3d.Launcher;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
	final DownloadListAdapter2 adapter;
	final DownloadItem item;

	DownloadClickListener(DownloadListAdapter2 adapter, DownloadItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		try {
			// The proxy is created lazily on the first click that finds none, using the activity's
			// proxyListener.
			if (Launcher.getInstance().getProxy() == null) {
				Launcher.getInstance().initProxy(adapter.activity.proxyListener);
			}

			String fn = item.title + ".apk";

			// Looks for "<title>.apk" on external storage first, then in the app's data directory,
			// which is the parent of its cache dir.
			String newFileName = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/jalvaza_download/shangcheng/soft/" + fn;
			File file = new File(newFileName);
			if (!file.exists()) {
				file = new File(adapter.activity.getCacheDir().getParent() + "/" + fn);
			}
			
			new RemoveInstalledApksTask(adapter.activity, adapter.activity).execute(new DownloadItem[]{ item });

			Drawable icon = item.icon;
			// The icon must be a BitmapDrawable; otherwise the cast throws and the download is
			// never started.
			Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();

			// The intent is built and the service started while holding the shared downloadLock.
			synchronized (DownloadManagerActivity.downloadLock) {
				Intent intent = Launcher.getInstance().createDownloadIntent(item.url, item.title + ".apk", item.packageName, bitmap, 1);
				Launcher.getInstance().startService(intent);
			}
		} catch (Exception e) {
		}
	}

}
