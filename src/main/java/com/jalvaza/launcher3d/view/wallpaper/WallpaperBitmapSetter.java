package com.jalvaza.launcher3d.view.wallpaper;

import android.graphics.Bitmap;

import com.jalvaza.launcher3d.appinfo.ItemInfo;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Encodes a loaded bitmap and sets it as the system wallpaper, then recycles it; LiveWallpaper
 * posts this task when the loader returns no file.
 */
class WallpaperBitmapSetter implements Runnable {
	
	final Bitmap bitmap;
	final LiveWallpaper owner;
	WallpaperBitmapSetter(LiveWallpaper owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			byte[] b = ItemInfo.bitmapToBytes(bitmap);
			// A null encoding leaves the wallpaper unchanged, but the bitmap is still recycled.
			if(b!=null){
				owner.wallpaperManager.setStream(new ByteArrayInputStream(b));
			}
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
