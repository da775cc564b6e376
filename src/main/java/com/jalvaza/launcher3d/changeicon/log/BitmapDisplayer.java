/*
 * Runnable that ImageLoadTask posts to the UI thread; it puts the finished bitmap into the
 * request's view unless that view has since been bound to another image.
 */
package com.jalvaza.launcher3d.changeicon.log;

import android.graphics.Bitmap;

import com.jalvaza.launcher3d.util.ViewFadeUtils;

class BitmapDisplayer implements Runnable {

	final ImageLoader loader;
	Bitmap bitmap;
	ImageRequest request;

	public BitmapDisplayer(ImageLoader loader, Bitmap bitmap,ImageRequest request) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.request = request;
	}

	@Override
	public void run() {
		// A theme request is checked by its theme, a URL request by its URL.
		if (request.theme != null ? loader.isThemeStale(request) : loader.isUrlStale(request)) {
			return;
		}
		if (bitmap != null) {
			request.view.setImageBitmap(bitmap);
			if (loader.fadeIn) {
				ViewFadeUtils.animateVisibilityWithCallback(request.view, true, null);
			}
			if (loader.listeners != null) {
				for (ImageLoadListener it : loader.listeners) {
					// Listeners get the view's current key, which for a theme request is the
					// theme's toString and for a URL request the URL.
					it.onImageLoaded(request.view,loader.viewUrls.get(request.view));
				}
			}
		} else {
			// A null bitmap means the load failed, so the placeholder resource is shown instead.
			request.view.setImageResource(loader.placeholderRes);
		}
	}
}
