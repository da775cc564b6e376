/*
 * Sets a wallpaper from a file the loader produced. Below API 14 the file is streamed as it is.
 * Otherwise it is decoded and scaled to the screen height, and streamed unchanged only when the
 * height already matches. The loader's own bitmap is recycled afterwards.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class WallpaperFileSetter implements Runnable {
	final Bitmap bitmap;
	final File file;
	final LiveWallpaper owner;
	final Launcher launcher;
	WallpaperFileSetter(LiveWallpaper owner, File file, Launcher launcher, Bitmap bitmap) {
			this.owner = owner;
			this.file = file;
			this.launcher = launcher;
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			
			try {
				System.out.println("change wall paper 1--- >"+Build.VERSION.SDK_INT);
				if(Build.VERSION.SDK_INT < 14){
					System.out.println("change wall paper 121 ---- >");
					owner.wallpaperManager.setStream(new FileInputStream(file));
				}else{
					Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
					if(bm == null||bm.isRecycled()){
						return;
					}
					System.out.println("change wall paper 111 ---- >"+bm.getWidth()+" "+Launcher.getScreenWidth());
		            // LauncherUtils is asked first, and the static Launcher value is used when it
		            // returns 0.
		            int height=LauncherUtils.getScreenHeight(launcher);
		            if(height==0)
		            	height=Launcher.getScreenHeight();
					// scale to the screen height before setting
					float scaleHeight = (float) bm.getHeight() / height;
					// Keeps the aspect ratio: a 1600x1200 image on a 1920-pixel-high screen has
					// scaleHeight 0.625 and becomes 2560x1920.
					if(bm.getHeight() !=height){
						Bitmap newBm = Bitmap.createScaledBitmap(bm, (int)(bm.getWidth()/scaleHeight), height, true);
						byte[] b = ItemInfo.bitmapToBytes(newBm);
						if(b!=null){
							owner.wallpaperManager.setStream(new ByteArrayInputStream(b));
						}
						bm.recycle();
						newBm.recycle();
					}else{
						owner.wallpaperManager.setStream(new FileInputStream(file));
						bm.recycle();
					}
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// This sits outside the try, so it also runs after a caught stream error.
			if(bitmap!=null&&!bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
	}
