/*
 * Background job run on ImageLoader's executor: it loads the bitmap for one ImageRequest,
 * optionally rescales it to the view height, stores it in the memory cache and posts a
 * BitmapDisplayer to the view's Activity. Theme requests are rendered from the theme's resources;
 * URL requests are read from disk or downloaded.
 */
package com.jalvaza.launcher3d.changeicon.log;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView.ScaleType;

import com.jalvaza.launcher3d.util.LauncherUtils;

class ImageLoadTask implements Runnable {

	final ImageLoader loader;
	ImageRequest request;

	ImageLoadTask(ImageLoader loader, ImageRequest request) {
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void run() {
		if (request.theme != null) {
			String url = request.theme.toString();
			// Checking first skips the rendering work for a view that was rebound while this task
			// waited in the queue.
			if (loader.isThemeStale(request)) {
				return;
			}
			Bitmap bmp = loader.renderThemeIcon(request.theme);
			if (bmp != null) {
				if (loader.scaleToHeight) {
					int measuredHeight = request.view.getHeight();
					if (measuredHeight == 0) {
						measuredHeight = LauncherUtils.getScreenHeight(request.view
								.getContext());

					}
					// The bitmap keeps its aspect ratio while matching the view height: for a 600
					// px view and a 300x200 bitmap the scale is 3.0 and the result is 900x600.
					float scale = (float) measuredHeight / bmp.getHeight();
					bmp = Bitmap.createScaledBitmap(bmp,
							(int) (bmp.getWidth() * scale),
							(int) (bmp.getHeight() * scale), true);
					request.view.setScaleType(ScaleType.CENTER);
				}
				DebugLog.log("imageloader need full --- >" + loader.scaleToHeight+" "+bmp.getHeight());
				// The key matches the theme toString lookup in ImageLoader.displayTheme.
				loader.memoryCache.put(url, bmp);// cache the bmp
			}

			// The view's context must be an Activity, since the display is posted through
			// runOnUiThread.
			if (!loader.isThemeStale(request)) {
				BitmapDisplayer bd = new BitmapDisplayer(loader, bmp, request);
				((Activity) request.view.getContext()).runOnUiThread(bd);
			}
		} else {
			if (loader.isUrlStale(request)) {
				return;
			}
			Bitmap bmp = loader.downloadBitmap(request.url);
			if (bmp != null) {
				if (loader.scaleToHeight) {					
					int measuredHeight = request.view.getHeight();
					if (measuredHeight == 0) {
						measuredHeight = LauncherUtils.getScreenHeight(request.view
								.getContext());

					}
					float scale = (float) measuredHeight / bmp.getHeight();
					bmp = Bitmap.createScaledBitmap(bmp,
							(int) (bmp.getWidth() * scale),
							(int) (bmp.getHeight() * scale), true);
					request.view.setScaleType(ScaleType.CENTER);
				}	
				DebugLog.log("imageloader need full --- >" + loader.scaleToHeight+" "+bmp.getHeight());
				// The key is the URL followed by the sample size, matching the lookup in
				// ImageLoader.displayUrl.
				loader.memoryCache.put(request.url+loader.sampleSize, bmp);// cache the bmp			
			}
			if (!loader.isUrlStale(request)) {
				BitmapDisplayer bd = new BitmapDisplayer(loader, bmp, request);
				((Activity) request.view.getContext()).runOnUiThread(bd);
			}
		}
	}
}
