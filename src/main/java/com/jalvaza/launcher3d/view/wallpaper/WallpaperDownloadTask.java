/*
 * Body of the loader's worker thread. On the local path it hands a cached file to the callback. On
 * the network path it asks for a random wallpaper list and takes the first entry's id. It reuses
 * <id>.jpg if present, otherwise downloads big_pic, saves it when storage allows, and registers it
 * with the cache. Interrupt checks between steps let loader.cancel stop it without a callback.
 * Every network exit clears loading and removes the slow-network toast.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class WallpaperDownloadTask implements Runnable {

	final WallpaperLoader loader;

	WallpaperDownloadTask(WallpaperLoader wallpaperloader) {
		loader = wallpaperloader;
	}

	/**
	 * Thread.interrupted also clears the flag, so one interrupt is reported to only one check.
	 */
	private boolean isInterrupted() {
		return Thread.interrupted() ;
	}

	/**
	 * Canonical paths resolve ".." and links. The trailing separator stops a sibling such as
	 * brwallpaper2 from counting as inside.
	 */
	private static boolean isInsideDir(File file, String dir) throws IOException {
		String base = new File(dir).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * No cached file shows a toast and cancels the loader. Otherwise the file goes to the callback
	 * with a null bitmap, so the receiver decodes it.
	 */
	private void applyFromCache() {
		System.out.println("wallpaper start 23" + loader.callback);
		File file = loader.getCache().getCachedFile();
		if (file == null) {
			loader.launcher.showToast("\u672C\u5730\u65E0\u58C1\u7EB8\u7F13\u5B58,\u8BF7\u5148\u4E0B\u8F7D");
			loader.cancel();
		} else if (loader.callback != null) {
			loader.callback.onResult(null, file);
		} else if (loader.callback != null) {
			loader.callback.onError(null);
		}
	}
	
	@Override
	public void run() {
		System.out.println("wallpaper start 11");
		// 如果是本地壁纸
		if (loader.fromLocal) {
			System.out.println("wallpaper start 12");
			try {
				applyFromCache();
			} finally {

				// Cleared even if the cache or the callback throws, so start can run again.
				loader.loading = false;

			}
		} else {
			// The toast fires only if this load lasts over 8000 ms; finally removes it.
			loader.launcher.getHandler().postDelayed(loader.timeoutTask, 8000L);
			String url = AppUrls.buildLauncherUrl("randomWallpaper", new String[0]);
			HttpGet get = new HttpGet(url);
			File file = null;
			try {
				System.out.println("wallpaper start 13");
				// A request still marked in flight makes this run reset the flag and cancel the
				// loader instead of sending a second request.
				if (loader.requesting) {
					System.out.println("wallpaper start 14");
					loader.requesting = false;
					loader.cancel();
					return;
				}
				loader.requesting = true;
				System.out.println("wallpaper.load url=" + url);
				HttpResponse response = HttpClientHelper.execute(get);
				String str = EntityUtils.toString(response.getEntity());
				loader.requesting = false;

				System.out.println("wallpaper.load str=" + str);
				System.out.println("wallpaper start 15");
				JSONObject json = new JSONObject(str);
				JSONArray list = json.getJSONArray("list");
				
				// Only the first entry is used; an empty list throws and reaches onError.
				json = list.getJSONObject(0);
				final String id = json.getString("id");
				String fileName = id + ".jpg";
				File wallpaperFile = new File((new StringBuilder())
						.append(WallpaperLoader.wallpaperDir).append(fileName)
						.toString());
				// The id comes from the server response and forms a path, so an id such as "../x"
				// that escapes the directory is rejected with an IOException that reaches onError.
				if (!isInsideDir(wallpaperFile, WallpaperLoader.wallpaperDir)) {
					throw new IOException("Invalid wallpaper id: " + id);
				}
				System.out.println("wallpaper start 16");
				if (isInterrupted()) {
					// Interrupted runs return silently; finally still clears loading and the
					// timeout.
					return;
				}
				// A saved copy skips the download; its decode may yield null, which is still
				// passed to the callback.
				if (wallpaperFile.exists()) {
					System.out.println("wallpaper start 17");
					Bitmap b = BitmapFactory.decodeFile(wallpaperFile.getPath());
					if (isInterrupted()) {
						if (b != null) {
							b.recycle();
						}
						return;
					}
					System.out.println("wallpaper start 18");
					if (loader.callback != null) {
						loader.callback.onResult(b, wallpaperFile);
					}
					return;
				}
				System.out.println("wallpaper start 19");
				File tmp = new File(
						(new StringBuilder())
								.append(WallpaperLoader.wallpaperDir)
								.append(fileName).append(".tmp").toString());
				// A leftover .tmp file is removed; the download itself writes straight to the
				// final file.
				if (tmp.exists()) {
					tmp.delete();
				}
				// 从此处起下载失败时删除该文件
				file = wallpaperFile;
				String imageUrl = json.getString("big_pic");
				get = new HttpGet(imageUrl);
				response = HttpClientHelper.execute(get);
				if (isInterrupted()) {
					return;
				}
				byte bytes[] = EntityUtils.toByteArray(response.getEntity());
				if (isInterrupted()) {
					return;
				}
				Bitmap b = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (isInterrupted()) {
					if (b != null) {
						b.recycle();
					}
					return;
				}
				// An undecodable download saves nothing and reaches no callback.
				if (b != null) {
					File dir = new File(WallpaperLoader.wallpaperDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}

					// The file is written only when the SD card is mounted, has free space, and
					// the directory exists. Otherwise the bitmap is still delivered with a file
					// that may not exist.
					if (LauncherUtils.isSdCardMounted()
							&& LauncherUtils.getAvailableSdCardSize() > 0
							&& dir.exists()) {
						FileOutputStream fos = new FileOutputStream(file);
						b.compress(android.graphics.Bitmap.CompressFormat.JPEG,
								100, fos);
						fos.close();
						loader.getCache().addFile(file.getName());
					}
					System.out.println("wallpaper start 22");
					if (loader.callback != null) {
						loader.callback.onResult(b, file);
					}
				}
				return;
			} catch (Exception e) {
				// A partly written file is deleted before the error is reported, so it is not
				// reused later as a saved copy.
				System.out.println("wallpaper.load e=" + e.getMessage());
				e.printStackTrace();
				loader.requesting = false;
				if (file != null && file.exists()) {
					file.delete();
				}
				if (loader.callback != null) {
					loader.callback.onError(e);
				}
			} finally {

				loader.loading = false;

				loader.launcher.getHandler().removeCallbacks(loader.timeoutTask);
			}
		}
	}
}
