/*
 * Loads images into ImageViews, either from a URL or rendered from an installed theme, through a
 * memory cache, a file cache and a network download. The display methods check BitmapMemoryCache
 * on the calling thread, record in viewUrls which key each view now wants, and on a miss submit an
 * ImageLoadTask to a six-thread pool. That task and the BitmapDisplayer it posts compare their
 * request against viewUrls, so a view reused for another image drops stale results. Settings such
 * as sampleSize, scaleToHeight and fadeIn are plain fields shared by every load, and the
 * background threads read them when they run.
 */
package com.jalvaza.launcher3d.changeicon.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.opengles2.util.GlUtils;
import com.show.launcher2.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	ExecutorService executor;

	/**
	 * Passed to BitmapFactory as inSampleSize and appended to URL cache keys; displayUrl and
	 * displayTheme overwrite it on every call, and decodeFile reads it when it runs.
	 */
	int sampleSize = 1;

	boolean fadeIn = true;

	BitmapMemoryCache memoryCache = new BitmapMemoryCache();

	ImageFileCache fileCache;

	List<ImageLoadListener> listeners;

	/**
	 * Maps each view to the key it should show; weak keys let an entry disappear once its view is
	 * garbage collected, and the synchronized wrapper lets pool threads read it.
	 */
	Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * if the bitmap need scale to image height by the view height
	 */
	boolean scaleToHeight;

	/**
	 * Shown while loading and when a load fails; 0 skips the loading placeholder in the display
	 * methods.
	 */
	int placeholderRes = R.drawable.ic_launcher;

	/** Local files decode quickly, so no placeholder is shown for them meanwhile. */
	boolean localMode;

	boolean showProgress = true;

	private static ImageLoader instance;

	/**
	 * Returns null until init has been called.
	 */
	public static ImageLoader getInstance() {
		return instance;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
	}

	public ImageLoader(Context context) {
		fileCache = new ImageFileCache(context);
		// At most six loads run at once; later ones wait in the executor's queue.
		executor = Executors.newFixedThreadPool(6);
	}

	public void setPlaceholderRes(int placeholderRes) {
		this.placeholderRes = placeholderRes;
	}

	public void setLocalMode(boolean localMode) {
		this.localMode = localMode;
	}

	/** Whether the placeholder is shown while an image loads. */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void displayTheme(ThemeInfo theme, ImageView imageView) {
		sampleSize = 1;
		// A theme with a big preview reference is loaded as an ordinary URL at sample size 1.
		if (theme.getBigPreview() != null) {
			display(theme.getBigPreview(), imageView);
		} else {
			// Resources are read from the theme's package file once and kept on the ThemeInfo for
			// later renders.
			if (theme.res == null) {

				theme.res = LauncherUtils.getResourcesFromApk(
						theme.getFilePath(), imageView.getContext());
			}
			// The theme's toString serves as cache key and view key, the same key that
			// ImageLoadTask stores under and isThemeStale compares.
			String url = theme.toString();
			viewUrls.put(imageView, url);
			Bitmap bmp = memoryCache.get(url);
			if (bmp != null) {
				imageView.setImageBitmap(bmp);
			} else {
				submitTheme(theme, imageView);
				// Unlike displayUrl, this path ignores showProgress and localMode.
				if (placeholderRes != 0) {
					imageView.setImageResource(placeholderRes);
				}
			}
		}
	}
	
	//load local image
	private Bitmap decodeFile(File f) {
		// Returns null when the file does not exist or cannot be decoded, such as an empty file
		// left by createNewFile. The first pass reads only the bounds; the second decodes with
		// inSampleSize equal to sampleSize, so 2 turns 400x300 into about 200x150.
		Bitmap bt = null;
		try{
			BitmapFactory.Options option = new BitmapFactory.Options();  
			option.inJustDecodeBounds = true;  
			FileInputStream in = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(in, null, option);
			} finally {
				closeQuietly(in);
			}
			int w = option.outWidth;
			int h = option.outHeight;
			BitmapFactory.Options decodeOption = new BitmapFactory.Options();
			decodeOption.inSampleSize = sampleSize;
			in = new FileInputStream(f);
			try {
				bt = BitmapFactory.decodeStream(in, null, decodeOption);
			} finally {
				closeQuietly(in);
			}
		} catch (FileNotFoundException e) {
			// no cached file, caller falls back
		}
		return bt;
	}
	
	public  Bitmap downloadBitmap(String url) {

		File f = fileCache.fileFor(url);
		Bitmap b = decodeFile(f); //first load form local cach file.
		if (b == null) {
			if (url.startsWith("file://")) {
				DebugLog.log("display file --- >" + url);
				f = new File(url.substring("file://".length()));				
			}			
			b = decodeFile(f);
			if (b == null) {// Nope, not cached, download from network
				try {																		
					if (!f.exists()) {
						f.createNewFile();	
					}
					

					URL myFileUrl = null;
					myFileUrl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) myFileUrl
							.openConnection();
					
					// Thirty-second limits on connecting and on each read stop a stalled server
					// from holding a pool thread without end.
					conn.setConnectTimeout(30000);
			        conn.setReadTimeout(30000);
			        conn.setInstanceFollowRedirects(true);
					InputStream is = null;
					OutputStream os = null;
					try {
						is = conn.getInputStream();
						os = new FileOutputStream(f);
									
						b = BitmapFactory.decodeStream(is);
					
						// The decoded bitmap is what gets stored, not the downloaded bytes, so
						// later cache hits decode this PNG copy.
						boolean success = b.compress(Bitmap.CompressFormat.PNG, 90, os);
						if (success) {
							os.close();
						}
					} finally {
						// The finally block closes both streams and the connection even when
						// decoding or compressing throws.
						closeQuietly(os);
						closeQuietly(is);
						conn.disconnect();
					}
				} catch (Exception e) {
					System.out.println("icon url exception --- >"
							+ e.toString());
					e.printStackTrace();
					b = null;
				}
			}
		}
		return b;
	}

	/**
	 * Set the sample size of the image,during decode it
	 * 
	 * @param sampleSize
	 */
	public void displayUrl(String url, ImageView imageView, int sampleSize) {
		if (imageView == null) {
			return;
		}
		// Stored on the shared loader, so the background decode and the cache key both use this
		// value.
		this.sampleSize = sampleSize;
		viewUrls.put(imageView, url);
		// For example icon.png at sample size 2 is looked up as icon.png2, so each sample size is
		// cached separately.
		Bitmap b = memoryCache.get(url+this.sampleSize);
		if (b != null) {
			// A cache hit is rescaled to this view's height, using the screen height while the
			// view has not been laid out.
			if (scaleToHeight) {
				int measuredHeight = imageView.getHeight();
				if (measuredHeight == 0) {
					measuredHeight = LauncherUtils.getScreenHeight(imageView
							.getContext());

				}
				float scale = (float) measuredHeight / b.getHeight();
				b = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * scale),
						(int) (b.getHeight() * scale), true);
				imageView.setScaleType(ScaleType.CENTER);
			}
			DebugLog.log("imageloader need ful 2--- >" + scaleToHeight + " "
					+ b.getHeight());
			imageView.setImageBitmap(b);
		} else {
			submitUrl(url, imageView);
			// With localMode set or showProgress cleared, the view keeps its current content while
			// the load runs.
			if (placeholderRes != 0 && showProgress && !localMode) {
				imageView.setImageResource(placeholderRes);
			}
		}
	}

	public void addListener(ImageLoadListener listener) {
		// Created on first use; BitmapDisplayer skips notifying while it is null.
		if (listeners == null) {
			listeners = new ArrayList<ImageLoadListener>();
		}
		listeners.add(listener);
	}

	public void display(String url, ImageView imageView) {
		// Sample size 1 decodes at full resolution.
		displayUrl(url, imageView, 1);
	}

	public void setScaleToHeight(boolean scaleToHeight) {
		this.scaleToHeight = scaleToHeight;
	}

	private void submitTheme(ThemeInfo theme, ImageView imageView) {
		ImageRequest info = new ImageRequest(this, theme, imageView);
		executor.submit(new ImageLoadTask(this, info));

	}

	private void submitUrl(String url, ImageView imageView) {
		ImageRequest info = new ImageRequest(this, url, imageView);
		executor.submit(new ImageLoadTask(this, info));
	}

	/**
	 * A list row rebound to URL b makes a pending load of URL a stale, as does a view whose entry
	 * is gone, so that result is dropped.
	 */
	boolean isUrlStale(ImageRequest info) {
		String oriUrl = viewUrls.get(info.view);// use weak ref map
		if (oriUrl == null || !oriUrl.equals(info.url)) {
			return true;
		}
		return false;
	}

	/**
	 * For a theme request the result is stale when the view's key no longer equals the theme's
	 * toString, or when the view has no entry.
	 */
	boolean isThemeStale(ImageRequest theme) {
		String oriUrl = viewUrls.get(theme.view);// use weak ref map
		if (oriUrl == null) {
			return true;
		} else if (theme.theme != null
				&& !oriUrl.equals(theme.theme.toString())) {
			return true;
		}
		return false;
	}

	// decode the theme preview from its resources and store it in the file cache
	Bitmap renderThemeIcon(ThemeInfo theme) {
		// Tries the file cache under the theme's toString first; on a miss decodes the previewId
		// drawable from theme.res at theme.sampleSize, writes it as PNG to the cache file and
		// returns it, or null if any step throws, for example when res or previewId is unset.
		String key = theme.toString();
		File f = fileCache.fileFor(key);
		Bitmap bmp = decodeFile(f);
		if (bmp == null) {
			try {
				long start = System.currentTimeMillis();
				if (!f.exists()) {
					f.createNewFile();
				}
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = theme.sampleSize;
				bmp = BitmapFactory.decodeResource(theme.res, theme.previewId.intValue(), option);
				OutputStream os = new FileOutputStream(f);
				if (bmp.compress(Bitmap.CompressFormat.PNG, 90, os)) {
					os.close();
				}
				System.out.println("get bitmap in other thread ? --- >"
						+ (System.currentTimeMillis() - start) + " " + GlUtils.getThreadInfo());
			} catch (Exception e) {
				System.out.println("icon url exception --- >"
						+ e.toString());
				e.printStackTrace();
				bmp = null;
			}
		}
		return bmp;
	}

	public void clearCache() {
		// Both cache levels are cleared, but viewUrls is kept, so loads still pending will
		// display.
		memoryCache.clear();
		fileCache.clear();
	}

	/**
	 * Show animation after load the image. If there is lag when load the image
	 * with animation, set the param to false.Default the animation is enable.
	 * 
	 * @param fadeIn
	 */
	public void setFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * Ignores null and close failures so that cleanup in finally blocks cannot replace an earlier
	 * exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	private HashMap<String, Runnable> pendingTasks = new HashMap<String, Runnable>();

}
