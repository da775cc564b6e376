/*
 * Picks and applies a wallpaper when run as a launcher task. It draws one enabled mode bit and one
 * enabled category bit at random. It then either applies a random image from the local directory,
 * or asks the server for a wallpaper of that category, reusing a saved copy by id or downloading
 * it. Images whose height differs from the screen are scaled to screen height, keeping their
 * aspect ratio, before being set. A static running flag makes a run return at once while another
 * is in progress. Failures fall back to the local directory when mode bit 1 is set.
 */
package com.jalvaza.launcher3d.view.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.http.HttpClientHelper;
import com.jalvaza.launcher3d.task.LauncherTask;
import com.jalvaza.launcher3d.appinfo.ItemInfo;

import com.jalvaza.common.util.RandomUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WallpaperChanger implements LauncherTask {

	Context context;
	/**
	 * Mode bitmask. Bit 1 allows local images, bit 2 allows network images, and bit 4 also allows
	 * network images on a mobile connection, as traced in run.
	 */
	private int mode = 0;

	/**
	 * Category bitmask; each bit of typeFlags that is set enables one server category.
	 */
	private int types;

	final static String wallpaperDir = Environment
			.getExternalStorageDirectory()
			+ "/jalvaza_download/shangcheng/brwallpaper/";

	/**
	 * Parallel to typeFlags: flag typeFlags[i] maps to server class id classIds[i], so flag 4
	 * becomes class 41.
	 */
	public static final int[] classIds = new int[] { 15, 3, 41, 10, 16, 17 };

	public static final SparseArray<Integer> classIdMap = new SparseArray<Integer>();

	public static final int[] typeFlags = new int[] { 1, 2, 4, 8, 16, 32 };

	public static final int[] modeFlags = new int[] { 1, 4, 2 };

	static {
		for (int i = 0; i < typeFlags.length; i++) {
			classIdMap.put(typeFlags[i], classIds[i]);
		}
	}

	/**
	 * Static, so the screen size is measured once, by the first constructor, and shared by all
	 * instances.
	 */
	static int screenWidth;
	static int screenHeight;
	/**
	 * Starts true and is cleared after the first low-count notice, so the few-wallpapers toast
	 * appears at most once per process. The zero-count toast does not check it.
	 */
	static boolean initialized = true;

	public WallpaperChanger(Context context, int mode, int type) {
		this.context = context;
		this.mode = mode;
		this.types = type;

		// 计算屏幕大小
		if (screenHeight == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);

			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;

		}
	}

	/**
	 * Collects every typeFlags bit set in types and returns one at random, or 0 when none is set.
	 * For example, types 5 yields 1 or 4.
	 */
	private int pickType() {
		ArrayList<Integer> activeFlag = new ArrayList<Integer>();
		for (int i = 0; i < typeFlags.length; i++) {
			int mod = typeFlags[i];
			int active = types & mod;
			if (active == mod) {
				activeFlag.add(mod);
			}
		}

		int type = 0;
		if (activeFlag.size() > 0) {
			if (activeFlag.size() > 1) {
				int index = RandomUtils.nextInt(0, activeFlag.size());
				type = activeFlag.get(index);
				System.out.println("load type --- >" + index + " " + type);
			} else {
				type = activeFlag.get(0);
			}
		}

		return type;
	}
	/**
	 * Looks for <id>.jpg in the wallpaper directory. A decodable file is set unscaled and true is
	 * returned. An undecodable one is deleted, so the next fetch of that id downloads it again.
	 */
	private boolean applyCachedWallpaper(int wallpaperId) throws IOException {
		boolean isApplied  = false;
		File dir = new File(wallpaperDir);
		if (dir.exists()) {
			String name = wallpaperId + ".jpg";
			File savedFile = new File(dir, name);
			if (savedFile.exists()) {
				FileInputStream fis = new FileInputStream(savedFile);
				
				Bitmap b = BitmapFactory.decodeStream(fis);
				if (b != null) {
					// 解码已读完流，重新打开文件用于设置壁纸
					fis.close();
					fis = new FileInputStream(savedFile);
					WallpaperManager wallpaperManager = WallpaperManager
							.getInstance(context);
					wallpaperManager.setStream(fis);
					fis.close();
					// The decoded bitmap only proves the file is a valid image; it is recycled
					// once the stream has been set.
					b.recycle();
					isApplied = true;
				} else {
					fis.close();
					savedFile.delete();
				}

			}
		}
		return isApplied;
	}

	/**
	 * Downloads the image, sets it, and, if the save preference is on, stores it as <id>.jpg at
	 * JPEG quality 90. It returns true when the image was set and either no save was needed or the
	 * save succeeded; null bytes or a failed compress return false.
	 */
	private boolean downloadAndApply(String url, int wallpaperId) throws Exception {
		HttpGet get = new HttpGet(url);
		HttpResponse response = HttpClientHelper.execute(get);
		byte[] bytes = EntityUtils.toByteArray(response.getEntity());
		if (bytes != null) {
			byte[] wallpaperBytes = bytes.clone();

			Bitmap b = BitmapFactory.decodeByteArray(wallpaperBytes, 0,
					wallpaperBytes.length);

			float ratio = (float) b.getWidth() / b.getHeight();

			// Example: a 1080x960 image on a 1920-high screen has ratio 1.125, so it is scaled to
			// 2160x1920.
			if (b.getHeight() != screenHeight) {
				Bitmap b2 = Bitmap.createScaledBitmap(b,
						(int) (ratio * screenHeight), screenHeight, true);
				// If conversion yields null, nothing is set, but both bitmaps are still recycled.
				byte[] wallpaper = ItemInfo.bitmapToBytes(b2);
				if (wallpaper != null) {
					WallpaperManager wallpaperManager = WallpaperManager
							.getInstance(context);
					wallpaperManager.setStream(new ByteArrayInputStream(
							wallpaper));

				}
				b.recycle();
				b2.recycle();
			} else {
				// Heights already match, so the downloaded bytes are set without re-encoding.
				WallpaperManager wallpaperManager = WallpaperManager
						.getInstance(context);
				wallpaperManager.setStream(new ByteArrayInputStream(
						wallpaperBytes));
			}

			// 根据开关的状态判断是否保存壁纸
			boolean needSave = LauncherPrefs
					.isTimerWallpaperNeedSave(context);
			if (!needSave) {
				return true;
			} else {
				// The saved copy is decoded from the original bytes, so it keeps the downloaded
				// size, not the scaled one.
				Bitmap bb = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);

				File dir = new File(wallpaperDir);

				if (!dir.exists()) {
					dir.mkdirs();
				}

				File photo = new File(dir, wallpaperId + ".jpg");
				if (!photo.exists()) {
					photo.createNewFile();
				}

				FileOutputStream output = new FileOutputStream(photo);

				if (bb.compress(Bitmap.CompressFormat.JPEG, 90, output)) {

					output.close();

					return true;
				} else {
					// On a compress failure the file is removed so no broken copy stays under that
					// id; the method then returns false even though the wallpaper was already set.
					output.close();
					photo.delete();
				}

			}
		}
		return false;
	}

	/**
	 * Same selection as pickType but over modeFlags and mode; mode 5 yields 1 or 4, and no set bit
	 * yields 0.
	 */
	private int pickMode() {
		ArrayList<Integer> activeFlag = new ArrayList<Integer>();
		for (int i = 0; i < modeFlags.length; i++) {
			int mod = modeFlags[i];
			int active = mode & mod;
			if (active == mod) {
				activeFlag.add(mod);
			}
		}

		int cmod = 0;

		if (activeFlag.size() > 0) {
			if (activeFlag.size() > 1) {
				int index = RandomUtils.nextInt(0, activeFlag.size());
				cmod = activeFlag.get(index);
			} else {
				cmod = activeFlag.get(0);
			}
		}

		return cmod;
	}

	/**
	 * Lists the .jpg and .png files, picks one at random, avoids repeating the name stored as the
	 * last id, records the new name, then scales and sets it. It returns true once an image has
	 * been handed on; it returns false if the directory is missing, has no images, repeats the
	 * last one, or fails.
	 */
	private boolean applyLocalWallpaper() throws IOException {
		File dir = new File(wallpaperDir);
		boolean applyLastWallpaper = false;
		if (dir.exists()) {
			ArrayList<File> files = new ArrayList<File>();
			File[] wallpaperFiles = dir.listFiles();

			for (int i = 0; wallpaperFiles != null && i < wallpaperFiles.length; i++) {
				File subFile = wallpaperFiles[i];
				if (subFile.isFile()
						&& (subFile.getAbsolutePath().endsWith(".jpg") || subFile
								.getAbsolutePath().endsWith(".png"))) {
					files.add(subFile);
				}
			}

			File randomFile = null;

			if (files.size() > 0) {
				// 如果只有一张壁纸
				if (files.size() == 1) {
					randomFile = files.get(0);
					// 如果当前壁纸和上一张的一样，那么直接退出
					if (randomFile != null
							&& randomFile.getName().equals(
									LauncherPrefs
											.getTimerWallpaperLastId(context))) {
						return applyLastWallpaper;
					}
				} else {
					randomFile = files.get(RandomUtils.nextInt(0, files.size()));

					if (randomFile != null
							&& randomFile.getName().equals(
									LauncherPrefs
											.getTimerWallpaperLastId(context))) {
						// The pick matches the last one: with 5 or more images it recurses to pick
						// again; with 2 to 4 it gives up and returns false.
						if (files.size() >= 5) {
							applyLastWallpaper = applyLocalWallpaper();
						}
						return applyLastWallpaper;
					}
				}

				// Recorded before decoding, so a file that then fails still becomes the last id,
				// and is deleted by the catch below.
				LauncherPrefs.setTimerWallpaperLastId(context,
						randomFile.getName());
			}

			// A null stream only happens when no image file was found.
			FileInputStream fis = randomFile == null ? null : new FileInputStream(randomFile);
			try {
				if (fis == null) {
					return applyLastWallpaper;
				}

				// An undecodable file leaves b null; the exception that follows is caught below,
				// and the file is deleted.
				Bitmap b = BitmapFactory.decodeFile(randomFile
						.getAbsolutePath());

				float ratio = (float) b.getWidth() / b.getHeight();
				
				if (b.getHeight() != screenHeight) {
					
					Bitmap b2 = Bitmap.createScaledBitmap(b,
							(int) (ratio * screenHeight), screenHeight, true);
					byte[] wallpaper = ItemInfo.bitmapToBytes(b2);
					if (wallpaper != null) {
						WallpaperManager wallpaperManager = WallpaperManager
								.getInstance(context);
						wallpaperManager.setStream(new ByteArrayInputStream(
								wallpaper));

					}
					b.recycle();
					b2.recycle();
				} else {
					WallpaperManager wallpaperManager = WallpaperManager
							.getInstance(context);
					// Heights match, so the open file stream is set directly.
					wallpaperManager.setStream(fis);
				}

				
			} catch (Exception b) {
				fis.close();
				if (randomFile != null && randomFile.exists()) {
					randomFile.delete();
				}
				return applyLastWallpaper;
			} finally {
				if (wallpaperFiles.length <= 0) {
					if (context instanceof Activity) {
						((Activity) context)
								.runOnUiThread(new ZeroWallpaperNotice(this));
					}
					initialized = false;
				}
				if (wallpaperFiles.length <= 5 && initialized) {
					if (context instanceof Activity) {
						((Activity) context)
								.runOnUiThread(new FewWallpaperNotice(this,
										wallpaperFiles));
					}
					initialized = false;
				}
			}
			return true;
		}
		return applyLastWallpaper;
	}

	/**
	 * Static guard shared by all instances; cleared in run's finally on every exit.
	 */
	static boolean running;

	/**
	 * Chooses local or network from the picked mode, the category and the connection type. Mode
	 * bit 1 always governs the local fallback.
	 */
	@Override
	public void run() {
		if (!running) {
			running = true;
			try {
				// URL settings are initialized lazily before the request URL is built.
				if (AppUrls.getVersion() == null) {
					AppUrls.init(context);
				}
				String url = AppUrls.buildLauncherUrl("changewallpaper");

				int m = pickMode();

				int type = pickType();

				// 仅本地
				if (m == 1) {
					if (!applyLocalWallpaper() && type != 0
							&& LauncherPrefs.isNetworkAvailable(context)
							&& (m & 4) != 4) {
						

						
						// 在 移动网络下，包含仅在wifi下
						if (LauncherPrefs.isNetworkMobile(context)) {
							return;
						}
						fetchWallpaper(type, url);
						
						
					}
					return;
				}
				
				if (LauncherPrefs.isNetworkAvailable(context) && type != 0) {

					// Bit 4 allows mobile data: m becomes 4, so the mobile check below is skipped.
					// For example, mode 6 with pick 2 on mobile still fetches.
					if ((mode & 4) == 4
							&& LauncherPrefs.isNetworkMobile(context)) {
						m = 4;
					}

					
					// Without bit 4, a mobile connection stops the fetch; local images are applied
					// only if mode has bit 1.
					if ((m & 4) != 4) {
						// 在 移动网络下，包含仅在wifi下
						if (LauncherPrefs.isNetworkMobile(context)) {
							if ((mode & 1) == 1) {
								applyLocalWallpaper();
							}
							return;
						}
					}
					if(type!=0){
						fetchWallpaper(type, url);
					}else{
						if ((mode & 1) == 1) {
							applyLocalWallpaper();
						}
					}
				} else {
					// There is no network or no category, so only the local fallback can apply.
					if ((mode & 1) == 1) {
						applyLocalWallpaper();
					}
					return;
				}

			} catch (Exception e) {
				// Any failure, including network or JSON errors, falls back to local images when
				// mode has bit 1; errors from that fallback are dropped.
				if ((mode & 1) == 1) {
					try {
						applyLocalWallpaper();
					} catch (Exception e1) {

					}
				}
			} finally {
				running = false;
			}
		}
	}

	/**
	 * POSTs a JSON body with class_id and screen size. The reply must carry wallpaper_id and
	 * wallpaper_url; missing keys throw to run's catch. A saved copy is tried before a download,
	 * and a blank URL skips the download.
	 */
	private void fetchWallpaper(int type, String url) throws Exception {
		JSONObject params = new JSONObject();
		String screen = AppUrls.getScreenSize();
		// The type comes from pickType, so it is always a key of classIdMap.
		int class_id = classIdMap.get(type);
		params.put("class_id", class_id);
		params.put("screen", screen);

		HttpPost post = new HttpPost(url);
		StringEntity entity = new StringEntity(params.toString(), "UTF-8");
		post.setEntity(entity);
		HttpResponse response = HttpClientHelper.execute(post);
		String str = EntityUtils.toString(response.getEntity());

		JSONObject jobj = new JSONObject(str);
		// The value is discarded, but a reply without this key throws JSONException.
		jobj.getString("message");
		int wallpaperId = jobj.getInt("wallpaper_id");
		String wallpaperUrl = jobj.getString("wallpaper_url");

		boolean cachedWallpaperApplied = applyCachedWallpaper(wallpaperId) ;
		if (!cachedWallpaperApplied) {
			if (wallpaperUrl != null
					&& wallpaperUrl.trim().length() > 0) {
				downloadAndApply(wallpaperUrl, wallpaperId);
			}
		}
	}
}
