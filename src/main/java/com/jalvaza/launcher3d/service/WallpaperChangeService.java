package com.jalvaza.launcher3d.service;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sets the wallpaper from the "filePath" extra, or from the "bmp" bitmap extra when no path is
 * given.
 */
public class WallpaperChangeService extends Service {

	public WallpaperChangeService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WallpaperManager manager = WallpaperManager.getInstance(this);
		// intent is null when the system restarts the service, and then there is nothing to set.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String filePath = intent.getStringExtra("filePath");
		InputStream is = null;
		try {
			if (filePath == null) {
				Bitmap bmp = intent.getParcelableExtra("bmp");
				if (bmp != null && !bmp.isRecycled()) {
					manager.setBitmap(bmp);
					// The bitmap is recycled after use, so the caller must not use it again.
					bmp.recycle();
				}
			} else {
				is = new FileInputStream(new File(filePath));
				manager.setStream(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// close the stream a little later, after the wallpaper has been read
			if (is != null){
				// Closing is delayed by 1000 ms and runs on this service's main-thread handler.
				handler.postDelayed(new StreamCloser(this, is), 1000);
			}
		}
		// The wallpaper is set, so the service stops; the delayed close runs on the main looper all the same.
		stopSelf(startId);
		return super.onStartCommand(intent, flags, startId);
	}

	Handler handler = new Handler();

}
